/*
 * Gives EditPhonesPresenter a new EditPhonesContract view state, which queues and replays its view
 * commands.
 */
package com.dalvonia.whosthis.presentation.editphones

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `EditPhonesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `EditPhonesContract$View$$State`()
}
