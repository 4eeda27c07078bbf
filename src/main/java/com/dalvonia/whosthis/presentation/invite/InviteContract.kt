/*
 * Declares the screen contract for inviting contacts. The presenter receives scrolling, selection,
 * search and done-button events. It pushes paged or filtered contact lists, sync and invite
 * results, and done-button state back to the view. View calls go through a generated view state,
 * so each strategy annotation decides whether a call is replayed to a view that reattaches.
 */
package com.dalvonia.whosthis.presentation.invite

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.presentation.common.base.BaseContract

interface InviteContract {

    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseContract.View {
        fun onContacts(items: List<AppContact>, page: Int, pageSize: Int, clear: Boolean = false)
        fun onFilteredContacts(items: List<AppContact>)
        fun onSyncOk()
        /**
         * One-shot results and the confirmation dialog use SkipStrategy, so they are not replayed
         * when the view reattaches.
         */
        @StateStrategyType(SkipStrategy::class)
        fun onInviteOk(amount: Int)
        @StateStrategyType(SkipStrategy::class)
        fun onInviteError(failedNumbers: List<String>)
        @StateStrategyType(SkipStrategy::class)
        fun showConfirmationDialog(size: Int)
        fun clearSelectedItems(previouslySelected: Map<String, AppContact>)
        fun showDoneButton(show: Boolean)
        fun enableDoneButton(enable: Boolean)
        fun onSyncError()

    }

    interface Presenter : BaseContract.Presenter {
        fun refreshContacts(force: Boolean = false)
        fun onScrolled(visibleItemCount: Int, totalItemCount: Int, firstVisibleItemPosition: Int)
        fun onItemSelected(item: AppContact, selected: Boolean)
        fun onSearchInput(filter: String)
        fun onDoneClicked()
        fun onSendInvitationsConfirmed()
    }
}
