/*
 * Supplies Moxy with a fresh PIN lock view state for PassLockPresenter, which relays its commands
 * to the attached views.
 */
package com.dalvonia.whosthis.presentation.passlock

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `PassLockPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `PassLockContract$View$$State`()
}
