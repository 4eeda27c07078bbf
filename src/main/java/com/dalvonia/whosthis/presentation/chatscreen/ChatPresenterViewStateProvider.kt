package com.dalvonia.whosthis.presentation.chatscreen

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives Moxy a new view state for each ChatPresenter.
 */
class `ChatPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ChatContract$View$$State`()
    }
}
