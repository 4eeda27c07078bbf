/*
 * Supplies Moxy with the view state for ContactDetailsPresenter; each call returns a new
 * ContactDetailsContract$View$$State.
 */
package com.dalvonia.whosthis.presentation.contactdetails

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Creates view state for the view.
 */
class `ContactDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ContactDetailsContract$View$$State`()
}
