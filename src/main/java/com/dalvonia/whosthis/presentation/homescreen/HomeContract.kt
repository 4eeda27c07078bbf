/*
 * Declares the home screen's MVP contract: the view commands the presenter sends and the user
 * events the view reports back. The annotations on View decide how the view state replays each
 * command: AddToEndSingle keeps the latest call for views that attach later, and Skip delivers
 * only to views attached at that moment.
 */
package com.dalvonia.whosthis.presentation.homescreen

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dalvonia.whosthis.presentation.common.base.BaseContract

interface HomeContract {
    /**
     * Applies to every method below without its own annotation, such as showSearch and
     * updateSelectedItemsCount; the Skip ones are the two confirmations, the tab switch and the
     * search text.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseContract.View {
        @StateStrategyType(SkipStrategy::class)
        fun showLogoutConfirmation()

        fun showSearch(show: Boolean)

        @StateStrategyType(SkipStrategy::class)
        fun passSearchInputToChildFragment(searchInput: String)

        fun checkSearchButton(check: Boolean)

        fun clearSearchInput()

        fun showDeleteItems(show: Boolean)

        fun updateSelectedItemsCount(count: Int)

        fun passDeleteSelectedItemToChildFragment()

        fun passSelectAllItemsToChildFragment()

        fun passCloseSelectItemsToChildFragment()

        @StateStrategyType(SkipStrategy::class)
        fun switchToChatsTab()

        @StateStrategyType(SkipStrategy::class)
        fun showDeleteConfirmation()
    }

    /**
     * Events the home view forwards; HomePresenter handles them by relaying to the view state, the
     * router or the repository.
     */
    interface Presenter : BaseContract.Presenter {
        fun onSearchBackPressed()
        fun onSearchInput(searchInput: String)
        fun onSettingsClick()
        fun onInviteContactsClick()
        fun onLogoutClick()
        fun onLogoutConfirmed()
        fun onDeleteSelectedItemsClick()
        fun onSelectAllItemsClick()
        fun onCloseSelectionClick()
        fun onItemsSelected(amount: Int)
        fun onShowSelectionRequested(show: Boolean)
        fun onDeleteClick()
        fun onDeleteConfirmed()
    }
}
