/*
 * Supplies the presenter with a fresh command-recording view state, through which its viewState
 * calls pass before reaching the fragment.
 */
package com.dalvonia.whosthis.presentation.setpasslock

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SetPassLockPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SetPassLockContract$View$$State`()
    }
}
