/*
 * Supplies the presenter's view state; each getViewState call builds a new HomeContract.View state
 * object that queues and replays commands.
 */
package com.dalvonia.whosthis.presentation.homescreen

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `HomePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `HomeContract$View$$State`()
    }
}
