/*
 * Supplies Moxy with a fresh organization view state, which records and replays commands for
 * OrganizationPresenter's views.
 */
package com.dalvonia.whosthis.presentation.organization

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `OrganizationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `OrganizationContract$View$$State`()
}
