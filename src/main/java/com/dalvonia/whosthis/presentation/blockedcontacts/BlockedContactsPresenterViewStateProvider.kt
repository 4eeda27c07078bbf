/*
 * Supplies Moxy with a fresh blocked-contacts view state, which buffers and replays view commands
 * for BlockedContactsPresenter.
 */
package com.dalvonia.whosthis.presentation.blockedcontacts

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `BlockedContactsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `BlockedContactsContract$View$$State`()
}
