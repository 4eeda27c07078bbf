/*
 * Drives the home screen. It tracks whether search is open, forwards toolbar and selection events
 * to the view state, which relays them to a child fragment, and navigates through the router.
 * Logout and account deletion run the repository call off the main thread, then either replace the
 * navigation stack with a new root screen or report ERROR_LOGOUT. onFirstViewAttach sets the
 * initial search button state and switches to the chats tab when selectChatsTab is true.
 */
package com.dalvonia.whosthis.presentation.homescreen

import com.arellomobile.mvp.InjectViewState
import com.dalvonia.whosthis.AppTypes
import com.dalvonia.whosthis.BuildConfig
import com.dalvonia.whosthis.data.repo.user.UserRepository
import com.dalvonia.whosthis.presentation.common.Screens
import com.dalvonia.whosthis.presentation.common.base.BasePresenter
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.utils.AppSchedulers

import io.reactivex.Observable

import ru.terrakok.cicerone.Router

@InjectViewState
class HomePresenter(
    private val router: Router?,
    private val repository: UserRepository,
    private val selectChatsTab: Boolean
) : BasePresenter<HomeContract.View>(), HomeContract.Presenter {

    /**
     * Starts false, so the first attached view gets an unchecked search button; only
     * onSearchBackPressed changes it.
     */
    private var searchShown = false

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState?.checkSearchButton(searchShown)

        // Sent from first attach only; SkipStrategy means views that attach later don't switch
        // tabs again.
        if (selectChatsTab) viewState?.switchToChatsTab()
    }

    override fun onSearchBackPressed() {
        // Toggles rather than only closing: false→true opens search, and a second call returns to
        // false, hides search and clears the input.
        searchShown = !searchShown
        viewState?.showSearch(searchShown)
        viewState?.checkSearchButton(searchShown)

        // Clearing happens only on close, so typed text stays while search is open.
        if (!searchShown) viewState?.clearSearchInput()
    }

    override fun onSettingsClick() {
        // router is nullable; with a null router every navigation call here does nothing.
        router?.navigateTo(Screens.SETTINGS_SCREEN)
    }

    override fun onInviteContactsClick() {
        router?.navigateTo(Screens.INVITE_SCREEN)
    }

    override fun onLogoutClick() {
        viewState?.showLogoutConfirmation()
    }

    override fun onLogoutConfirmed() {
        // defer delays repository.logout() until subscription, which subscribeOn moves to the
        // computation scheduler, and results are observed on the main thread.
        val disposable =
            Observable.defer { repository.logout() }
                .subscribeOn(AppSchedulers.computation())
                .observeOn(AppSchedulers.mainThread())
                .subscribe({
                    // A true result means success; false is shown as ERROR_LOGOUT.
                    if (it) {
                        // newRootScreen replaces the back stack, so home cannot be returned to;
                        // WOICES and WOICESHE builds restart at organization select, all others at
                        // login.
                        router?.newRootScreen(
                            if (BuildConfig.APP_TYPE == AppTypes.WOICES || BuildConfig.APP_TYPE == AppTypes.WOICESHE)
                                Screens.ORGANIZATION_SELECT_SCREEN
                            else Screens.LOGIN_SCREEN
                        )
                    } else {
                        viewState?.onError(ErrorMessage.ERROR_LOGOUT)
                    }
                }, {
                    // Exceptions from the repository or the stream go to handleError with the same
                    // message.
                    handleError(it, ErrorMessage.ERROR_LOGOUT)
                })
        addDisposable(disposable)
    }

    override fun onDeleteClick() {
        viewState?.showDeleteConfirmation()
    }

    override fun onDeleteConfirmed() {
        // Same flow as onLogoutConfirmed, with deleteUser as the repository call and the same
        // choice of root screen.
        val disposable =
            Observable.defer { repository.deleteUser() }
                .subscribeOn(AppSchedulers.computation())
                .observeOn(AppSchedulers.mainThread())
                .subscribe({
                    if (it) {
                        router?.newRootScreen(
                            if (BuildConfig.APP_TYPE == AppTypes.WOICES || BuildConfig.APP_TYPE == AppTypes.WOICESHE)
                                Screens.ORGANIZATION_SELECT_SCREEN else Screens.LOGIN_SCREEN
                        )
                    } else {
                        viewState?.onError(ErrorMessage.ERROR_LOGOUT)
                    }
                }, {
                    handleError(it, ErrorMessage.ERROR_LOGOUT)
                })
        addDisposable(disposable)
    }

    override fun onBackPressed() {
        // Back exits the current screen through the router and does nothing if router is null.
        router?.exit()
    }

    override fun onSearchInput(searchInput: String) {
        // The text goes to the view state unchanged, with no trimming or filtering here.
        viewState?.passSearchInputToChildFragment(searchInput)
    }

    override fun onDeleteSelectedItemsClick() {
        viewState?.passDeleteSelectedItemToChildFragment()
    }

    override fun onSelectAllItemsClick() {
        viewState?.passSelectAllItemsToChildFragment()
    }

    override fun onCloseSelectionClick() {
        viewState?.passCloseSelectItemsToChildFragment()
    }

    override fun onItemsSelected(amount: Int) {
        // amount is passed through as is; for example, three selected items become
        // updateSelectedItemsCount(3).
        viewState?.updateSelectedItemsCount(amount)
    }

    override fun onShowSelectionRequested(show: Boolean) {
        // Selection visibility maps to showDeleteItems, whose last value is replayed to views that
        // attach later.
        viewState?.showDeleteItems(show)
    }

}
