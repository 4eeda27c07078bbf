/*
 * Gives the presenter a new BlockedChatsContract$View$$State, which keeps and replays its view
 * commands.
 */
package com.dalvonia.whosthis.presentation.blockedchats

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `BlockedChatsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `BlockedChatsContract$View$$State`()
    }
}
