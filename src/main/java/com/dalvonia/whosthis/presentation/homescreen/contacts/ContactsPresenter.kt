/*
 * Drives a paged list of registered contacts: loadContacts fetches PAGE_SIZE items at a time from
 * the repository on a background scheduler and hands them to the view on the main thread, and
 * onScrolled asks for the next page near the list end. syncContacts runs a repository sync, and on
 * success resets paging and reloads from the first page. Search input swaps the list for filtered
 * results, and empty input reloads it. The flags loading, endOfList, syncStarted, syncCompleted
 * and creatingChat are shared between these paths to keep requests from overlapping. Tapping a
 * contact either opens a chat room or sends an invitation.
 */
package com.dalvonia.whosthis.presentation.homescreen.contacts

import com.arellomobile.mvp.InjectViewState
import com.dalvonia.whosthis.AppTypes
import com.dalvonia.whosthis.BuildConfig
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.data.repo.chat.ChatRepository
import com.dalvonia.whosthis.data.repo.contacts.ContactsRepository
import com.dalvonia.whosthis.data.repo.user.UserRepository
import com.dalvonia.whosthis.presentation.chatscreen.ChatContract
import com.dalvonia.whosthis.presentation.common.Screens
import com.dalvonia.whosthis.presentation.common.base.BasePresenter
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.utils.AppSchedulers
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import ru.terrakok.cicerone.Router
import timber.log.Timber
import java.util.concurrent.TimeUnit

@InjectViewState
class ContactsPresenter
(
    private val router: Router?,
    private val contactsRepository: ContactsRepository,
    private val userRepository: UserRepository,
    private val chatRepository: ChatRepository
) :
    BasePresenter<ContactsContract.View>(),
    ContactsContract.Presenter {

    private val TAG = "ContactsPresenter"
    private var loading = false
    private var endOfList = false
    // Starts at -1 so the first non-refresh load increments it to page 0, offset 0.
    private var currentPage = -1
    private var creatingChat = false
    // The search result stays live on the table: the next search or a reload replaces it
    private var searchDisposable: Disposable? = null
    private var syncStarted = false
    private var syncCompleted = false

    companion object {
        private const val PAGE_SIZE: Int = 50
        private const val PAGINATION_MARGIN: Int = 2
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadContacts()
    }

    override fun syncContacts(updateStatus: Boolean, force: Boolean) {
        viewState?.hideSpinner()
        // Returns if a sync already finished and this call is not forced, or if a sync is still
        // running.
        if ((syncCompleted && !force) || syncStarted) {
            return
        }

        // syncStarted blocks re-entry until one of the callbacks clears it, and clearing
        // syncCompleted lets a forced resync show the empty state again.
        syncCompleted = false
        syncStarted = true
        if (updateStatus) {
            viewState?.onNoContacts(true)
        }
        addDisposable(
            Observable.defer {
                contactsRepository.syncContacts()
            }.subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(
                    {
                        syncStarted = false
                        // The repository's false result counts as a failure but still clears
                        // syncStarted, so a later call can retry.
                        if (it) {
                            syncCompleted = true
                            viewState?.onSyncOk()
                            // Restarts paging at page 0 so the synced contacts replace the list
                            // shown before the sync.
                            reloadContacts()
                        } else {
                            viewState?.onSyncError()
                        }
                    }, {
                        syncStarted = false
                        viewState?.onSyncError()
                        Timber.e("syncContacts: ERROR: $it")
                    }
                )
        )
    }

    // Offset is currentPage times PAGE_SIZE: a refresh gives offset 0, and the third plain call
    // after a reset gives page 2, offset 100.
    override fun loadContacts(refresh: Boolean) {
        loading = true
        if (!refresh) {
            currentPage++
        } else {
            currentPage = 0
        }

        addDisposable(
            Flowable.defer {
                contactsRepository.getRegisteredContacts(
                    currentPage * PAGE_SIZE,
                    PAGE_SIZE,
                    refresh
                )
            }.subscribeOn(AppSchedulers.computation())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(
                    {
                        // A short page, such as 37 items, marks the end, so shouldLoadMore stops
                        // asking for more.
                        endOfList = it.size < PAGE_SIZE
                        loading = false
                        // Only an empty first page before any finished sync shows the no-contacts
                        // state, and it reports whether a sync is still running. After a sync,
                        // even an empty list goes to onContacts.
                        if (emptyContacts(it) && !syncCompleted) {
                            viewState?.onNoContacts(syncStarted)
                        } else {
                            viewState?.onContacts(it, currentPage, PAGE_SIZE)
                        }
                    }, {
                        loading = false
                        // Rolls the counter back so the next scroll retries the same page. Page 0
                        // stays at 0 instead of dropping to -1.
                        if (currentPage > 0) {
                            currentPage--
                        }
                        handleError(it, ErrorMessage.ERROR_GET_CONTACTS)
                    }
                )
        )
    }

    // An empty page later than the first only means the end of the list, not that there are no
    // contacts.
    private fun emptyContacts(contactsPage: List<AppContact>) =
        (contactsPage.isEmpty() && currentPage == 0)

    override fun onSearchInput(searchInput: String) {
        if (searchInput.isNotEmpty()) {
            searchContacts(searchInput)
        } else {
            reloadContacts()
        }
    }

    private fun searchContacts(filter: String) {
        // Disposes the earlier search so its result cannot arrive after and overwrite a newer one.
        searchDisposable?.dispose()
        addDisposable(
            Flowable.fromCallable { filter }
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .flatMap {
                    // Results go to onFilteredContacts, outside the paging counters.
                    contactsRepository.searchRegisteredContacts(it)
                }
                .subscribeOn(AppSchedulers.computation())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(
                    {
                        viewState?.onFilteredContacts(it)
                        loading = false
                    }, {
                        loading = false
                        handleError(it, ErrorMessage.ERROR_GET_CONTACTS)
                    }
                ).also { searchDisposable = it }
        )
    }

    private fun reloadContacts() {
        searchDisposable?.dispose()
        // loadContacts with refresh sets the page to 0 whatever this value is. Clearing loading
        // and endOfList lets scroll paging resume.
        currentPage = -1
        loading = false
        endOfList = false
        loadContacts(refresh = true)
    }

    override fun onScrolled(
        visibleItemCount: Int,
        totalItemCount: Int,
        firstVisibleItemPosition: Int
    ) {
        // Example: with 50 items, first visible 40 and 8 visible, 48 is at least 48, so a page
        // loads. Lists shorter than PAGE_SIZE never trigger this.
        if (shouldLoadMore(
                visibleItemCount,
                totalItemCount,
                firstVisibleItemPosition
            )
        ) {
            loadContacts()
        }
    }

    // Load the next page when the list is scrolled near its end
    private fun shouldLoadMore(
        visibleItemCount: Int,
        totalItemCount: Int,
        firstVisibleItemPosition: Int
    ) =
        visibleItemCount + firstVisibleItemPosition >=
                totalItemCount - PAGINATION_MARGIN
                && !loading && !endOfList
                && firstVisibleItemPosition >= 0 && totalItemCount >= PAGE_SIZE

    override fun onInviteClicked() {
        router?.navigateTo(Screens.INVITE_SCREEN)
    }

    override fun onBackPressed() {
        router?.exit()
    }

    override fun onContactClicked(contact: AppContact) {
        // Ignores taps until the chat or invitation callback clears the flag.
        if (creatingChat) return

        creatingChat = true
        if (contact.serverContactId != null) {
            // The WOICES build type names the chat by the contact's title, and other builds use
            // its name.
            val chatName = if (BuildConfig.APP_TYPE == AppTypes.WOICES) {
                contact.title
            } else {
                contact.name
            }
            chatRepository.createChatRoom(
                contact.serverContactId ?: -1L, chatName,
                {
                    // Opens the chat screen with the id of the room just created.
                    router?.navigateTo(
                        Screens.CHAT_SCREEN,
                        ChatContract.Params(it.id)
                    )
                    Timber.d("Chat room created: $it")
                    creatingChat = false
                }, {
                    viewState?.onError(ErrorMessage.ERROR_CREATE_CHAT)
                    Timber.e(it.name)
                    creatingChat = false
                }
            )
        } else {
            // A contact with no server id is treated as unregistered, so a tap sends an invitation
            // to its phone number.
            userRepository.sendInvitation(
                contact.phone,
                {
                    viewState?.onUserInvitationSent()
                    Timber.d("User invited")
                    creatingChat = false
                },
                {
                    viewState?.onError(ErrorMessage.ERROR_CONTACT_NOT_REGISTERED)
                    Timber.e("Failed to send invitation")
                    creatingChat = false
                }
            )
        }
    }
}
