/*
 * Drives a screen that pages through contacts who are not registered, filters them by search,
 * keeps a multi-selection and sends invitations to it. Each repository call runs off the main
 * thread. Loaded rows pass through checkSelectedItems so selection flags survive reloads and
 * searches, and then reach the view on the main thread. Before sending, every selected phone is
 * checked with PhoneNumberUtil, and invalid contacts go to an edit screen. That screen answers
 * through the router result listeners, which are registered in init and removed in onDestroy.
 * Paging state, selectedItems and wrongPhones are shared by all of these paths.
 */
package com.dalvonia.whosthis.presentation.invite

import com.arellomobile.mvp.InjectViewState
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.data.models.inivitation.NetworkInvitationResult
import com.dalvonia.whosthis.data.repo.contacts.ContactsRepository
import com.dalvonia.whosthis.presentation.common.Screens
import com.dalvonia.whosthis.presentation.common.base.BasePresenter
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.editphones.EditPhonesContract
import com.dalvonia.whosthis.utils.AppSchedulers
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import ru.terrakok.cicerone.Router
import java.util.ArrayList
import java.util.concurrent.TimeUnit

@InjectViewState
class InvitePresenter(
    private val router: Router?,
    private val repository: ContactsRepository,
    private val phoneNumberUtil: PhoneNumberUtil
) : BasePresenter<InviteContract.View>(), InviteContract.Presenter {

    companion object {
        /**
         * Result codes from the edit screen: RESEND sends the current selection without checking
         * it again, and SKIP drops the invalid contacts first.
         */
        const val RESULT_CODE_RESEND = 10
        const val RESULT_CODE_SKIP = 11
        /**
         * Page offset is currentPage * PAGE_SIZE, so page 2 asks for 50 rows starting at offset
         * 100.
         */
        private const val PAGE_SIZE = 50
        private const val PAGINATION_MARGIN = 2
    }

    /**
     * Starts at -1 so the first loadContacts increments it to page 0, offset 0.
     */
    private var currentPage = -1
    /**
     * Once a sync succeeds, refreshContacts does nothing more unless forced.
     */
    private var syncCompleted = false

    /**
     * Both flags block shouldLoadMore: one while a page request is running, the other after a
     * short page has arrived.
     */
    private var loading = false
    private var endOfList = false
    /**
     * Keyed by phoneInternational, so two contacts with the same international number count as one
     * selection, and the later one wins.
     */
    private val selectedItems = linkedMapOf<String, AppContact>()
    /**
     * Selected contacts that failed validation; they go to the edit screen and are unmarked later.
     */
    private val wrongPhones = ArrayList<AppContact>()
    // The next search or a reload drops the search still running
    private var searchDisposable: Disposable? = null

    init {
        // Registered at construction, before any view attaches, so results are caught whenever the
        // edit screen replies.
        initResultListeners()
    }


    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadContacts()
    }

    override fun refreshContacts(force: Boolean) {
        if (syncCompleted && !force) return
        syncCompleted = false

        // defer builds the sync observable only on subscription, so the repository call runs on
        // the computation scheduler.
        addDisposable(Observable.defer {
            repository.syncContacts(true)
        }
            .subscribeOn(AppSchedulers.computation())
            .observeOn(AppSchedulers.mainThread())
            .subscribe({
                // A false result shows the same sync error as a failure but skips handleError; a
                // true result restarts paging from page 0.
                if (it) {
                    syncCompleted = true
                    reloadContacts()
                } else
                    viewState?.apply {
                        onSyncError()
                    }
            }, {
                viewState?.apply {
                    onSyncError()
                }
                handleError(it, ErrorMessage.ERROR_GET_CONTACTS)
            }))
    }

    private fun loadContacts(refresh: Boolean = false) {
        loading = true
        // Incremented before the request so the offset uses the new page number.
        currentPage++
        addDisposable(Flowable.defer {
            repository.getNotRegisteredContacts(
                currentPage * PAGE_SIZE,
                PAGE_SIZE
            )
        }
            .subscribeOn(AppSchedulers.computation())
            .map {
                checkSelectedItems(it)
            }
            .observeOn(AppSchedulers.mainThread())
            .subscribe({
                // A page shorter than PAGE_SIZE ends paging, for example 37 rows.
                endOfList = it.size < PAGE_SIZE
                // refresh is true only from reloadContacts, so the view can replace the list
                // instead of appending to it.
                viewState?.onContacts(it, currentPage, PAGE_SIZE, refresh)
                loading = false
            }, {
                loading = false
                if (currentPage > 0) currentPage--
                handleError(it, ErrorMessage.ERROR_GET_CONTACTS)
            }))
    }

    override fun onSearchInput(filter: String) {
        // An empty filter returns to the paged list from page 0.
        if (filter.isNotEmpty())
            searchContacts(filter)
        else
            reloadContacts()
    }

    private fun searchContacts(filter: String) {
        searchDisposable?.dispose()
        // The subscription is also stored in searchDisposable so the next search or reload can
        // dispose it.
        addDisposable(Flowable.fromCallable { filter }
            .debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .flatMap {
                repository.searchNotRegisteredContacts(it)
            }
            .subscribeOn(AppSchedulers.computation())
            .map {
                checkSelectedItems(it)
            }
            .observeOn(AppSchedulers.mainThread())
            .subscribe({
                viewState?.onFilteredContacts(it)
                loading = false
            }, {
                loading = false
                handleError(it, ErrorMessage.ERROR_GET_CONTACTS)
            }).also { searchDisposable = it })
    }

    private fun reloadContacts() {
        searchDisposable?.dispose()
        // -1 makes loadContacts request page 0 again, and passing true marks the result as a
        // replacement.
        currentPage = -1
        loading = false
        endOfList = false
        loadContacts(true)
    }

    override fun onScrolled(
        visibleItemCount: Int,
        totalItemCount: Int,
        firstVisibleItemPosition: Int
    ) {
        if (shouldLoadMore(visibleItemCount, totalItemCount, firstVisibleItemPosition))
            loadContacts()
    }

    private fun shouldLoadMore(
        visibleItemCount: Int,
        totalItemCount: Int,
        firstVisibleItemPosition: Int
    ): Boolean {
        // Example: visible 10, first 38, total 50 gives 48 >= 48, so the next page loads. A list
        // shorter than one page never triggers paging.
        return !loading &&
                !endOfList &&
                visibleItemCount + firstVisibleItemPosition >= totalItemCount - PAGINATION_MARGIN &&
                firstVisibleItemPosition >= 0 &&
                totalItemCount >= PAGE_SIZE
    }

    override fun onItemSelected(item: AppContact, selected: Boolean) {
        // The flag on the item is set so its row shows the state; the map is what gets sent.
        item.selected = selected
        if (selected)
            selectedItems[item.phoneInternational] = item
        else
            selectedItems.remove(item.phoneInternational)
        viewState?.showDoneButton(selectedItems.isNotEmpty())
    }

    // Restores the selection flag of freshly loaded items from the current selection
    private fun checkSelectedItems(items: List<AppContact>) =
        items.onEach { it.selected = selectedItems.containsKey(it.phoneInternational) }

    override fun onDoneClicked() {
        // The dialog shows how many contacts will be invited.
        if (selectedItems.isNotEmpty())
            viewState?.showConfirmationDialog(selectedItems.size)
        else
            viewState?.showDoneButton(false)
    }

    override fun onSendInvitationsConfirmed() {
        validateAndProceedSelectedContacts()
    }

    private fun validateAndProceedSelectedContacts() {
        wrongPhones.clear()
        selectedItems.values.forEach {
            if (!isPhoneValid(it.phone)) wrongPhones.add(it)
        }

        // The edit screen answers with RESULT_CODE_RESEND or RESULT_CODE_SKIP.
        if (wrongPhones.isEmpty()) sendInvitations()
        else router?.navigateTo(
            Screens.EDIT_CONTACTS_SCREEN,
            EditPhonesContract.Params(wrongPhones)
        )
    }

    private fun isPhoneValid(phone: String) = try {
        // The "+" prefix and null region mean the stored phone must already include its country
        // code; a parse failure counts as invalid.
        phoneNumberUtil.isValidNumber(phoneNumberUtil.parse("+$phone", null))
    } catch (e: NumberParseException) {
        false
    }

    private fun sendInvitations() {
        // Disabled while the request runs, so done cannot be pressed again.
        viewState?.enableDoneButton(false)
        addDisposable(Observable.defer {
            repository.sendInvitations(selectedItems.values)
        }
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.computation())
            .map { sortInvitationResults(it) }
            .observeOn(AppSchedulers.mainThread())
            .subscribe({
                // Success means no result lacked a msg_id; failed numbers are deduplicated before
                // they are shown.
                if (it.second.isEmpty())
                    viewState?.onInviteOk(selectedItems.size)
                else
                    viewState?.onInviteError(it.second.distinct())
                // The selection is cleared on any successful response, partial failures included.
                clearSelection()
                viewState?.enableDoneButton(true)
            }, {
                // On error the selection is kept, so the user can retry.
                viewState?.enableDoneButton(true)
                handleError(it, ErrorMessage.ERROR_INVITE_CONTACTS)
            }))
    }

    /**
     * Example: three results, one without msg_id, give Pair(2, [its phn]).
     */
    private fun sortInvitationResults(items: List<NetworkInvitationResult>): Pair<Int, List<String>> {
        val wrongNumbers = ArrayList<String>()
        var invitesSent = 0
        items.forEach {
            if (it.msg_id != null) invitesSent++
            else wrongNumbers.add(it.phn)
        }
        return Pair(invitesSent, wrongNumbers)
    }

    private fun clearSelection() {
        // A copy, since the map is cleared next and a queued command replays what it was given
        viewState?.clearSelectedItems(selectedItems.toMap())
        // Resets each item's flag, then empties the map.
        selectedItems.onEach {
            it.value.selected = false
        }.clear()
        clearWrongPhones()
        viewState?.showDoneButton(false)
    }

    private fun clearWrongPhones() {
        // Unmarks the invalid rows in the view before the list is dropped.
        viewState?.clearSelectedItems(wrongPhones.map { it.phoneInternational to it }.toMap())
        wrongPhones.clear()
    }

    override fun onBackPressed() {
        router?.exit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Keeps the router from calling back into a destroyed presenter.
        removeResultListeners()
    }

    private fun initResultListeners() {
        router?.setResultListener(RESULT_CODE_RESEND) {
            sendInvitations()
        }
        router?.setResultListener(RESULT_CODE_SKIP) {
            skipWrongPhonesAndSend()
        }
    }

    private fun skipWrongPhonesAndSend() {
        // The skipped rows are unmarked, and the rest of the selection is sent.
        viewState?.clearSelectedItems(wrongPhones.map { it.phoneInternational to it }.toMap())
        wrongPhones.forEach {
            // Removed by the same key used when selecting.
            selectedItems.remove(it.phoneInternational)
        }
        if (selectedItems.isNotEmpty())
            // Validation runs again, which clears and refills wrongPhones from the remaining
            // selection.
            validateAndProceedSelectedContacts()
        else {
            // Nothing is left to send, so the done button is hidden.
            clearWrongPhones()
            viewState?.showDoneButton(false)
        }
    }

    private fun removeResultListeners() {
        router?.removeResultListener(RESULT_CODE_RESEND)
        router?.removeResultListener(RESULT_CODE_SKIP)
    }
}
