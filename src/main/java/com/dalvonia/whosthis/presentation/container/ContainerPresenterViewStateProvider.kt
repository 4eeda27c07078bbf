/*
 * Supplies ContainerPresenter with a new ContainerContract view state, which records the commands
 * sent to its views.
 */
package com.dalvonia.whosthis.presentation.container

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ContainerPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ContainerContract$View$$State`()
}
