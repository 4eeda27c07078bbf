package com.dalvonia.whosthis.presentation.invite

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives Moxy a new view state for each InvitePresenter.
 */
class `InvitePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `InviteContract$View$$State`()
    }
}
