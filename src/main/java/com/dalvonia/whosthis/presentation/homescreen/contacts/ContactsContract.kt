/*
 * Defines the contacts screen's view–presenter contract. The presenter takes user and paging
 * input: load or refresh, sync, scroll metrics, search text, invite and contact clicks. The view
 * receives contact pages, filtered results, sync outcomes, the empty state and spinner hiding.
 */
package com.dalvonia.whosthis.presentation.homescreen.contacts

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.presentation.common.base.BaseContract

interface ContactsContract {

    /**
     * Every view method defaults to AddToEndSingleStrategy, so the view state keeps the latest
     * call of each kind for replay to views that attach later.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseContract.View {
        fun onContacts(items: List<AppContact>, page: Int, pageSize: Int)
        fun onFilteredContacts(items: List<AppContact>)
        fun onSyncOk()
        fun onSyncError()
        fun onUserInvitationSent()
        fun onNoContacts(isSyncInProcess: Boolean)
        fun hideSpinner()
    }

    interface Presenter : BaseContract.Presenter {
        fun loadContacts(refresh: Boolean = false)
        /**
         * Both flags default to false, so a bare syncContacts() call asks for neither.
         */
        fun syncContacts(updateStatus: Boolean = false, force: Boolean = false)
        fun onScrolled(visibleItemCount: Int, totalItemCount: Int, firstVisibleItemPosition: Int)
        fun onInviteClicked()
        fun onSearchInput(searchInput: String)
        fun onContactClicked(contact: AppContact)
    }

}
