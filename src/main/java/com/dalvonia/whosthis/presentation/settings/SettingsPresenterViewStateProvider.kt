/*
 * Supplies the presenter's view-state object, returning a new settings view state on each call so
 * every presenter instance gets its own command queue.
 */
package com.dalvonia.whosthis.presentation.settings

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SettingsPresenter$$ViewStateProvider` :
    ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `SettingsContract$View$$State`()
    }

}
