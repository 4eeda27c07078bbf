/*
 * Supplies the presenter's view state by returning a new `ContactsContract$View$$State` each time
 * getViewState is called.
 */
package com.dalvonia.whosthis.presentation.homescreen.contacts

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ContactsPresenter$$ViewStateProvider`: ViewStateProvider(){
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ContactsContract$View$$State`()
    }
}
