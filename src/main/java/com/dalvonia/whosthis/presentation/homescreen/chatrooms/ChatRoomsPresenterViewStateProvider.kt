package com.dalvonia.whosthis.presentation.homescreen.chatrooms

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives Moxy a new view state for each ChatRoomsPresenter.
 */
class `ChatRoomsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ChatRoomsContract$View$$State`()
    }
}
