/*
 * Gives Moxy a new chat-details view state that records and replays view commands for
 * ChatDetailsPresenter.
 */
package com.dalvonia.whosthis.presentation.chatdetails

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ChatDetailsPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ChatDetailsContract$View$$State`()
}
