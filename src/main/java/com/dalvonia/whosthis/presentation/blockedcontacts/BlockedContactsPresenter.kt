/*
 * Loads blocked contacts from the repository when the first view attaches, and routes taps and
 * back presses through the Cicerone router. Results reach the view state on the main thread,
 * failures go to handleError with the contacts error message, and subscriptions are registered
 * with addDisposable.
 */
package com.dalvonia.whosthis.presentation.blockedcontacts

import com.arellomobile.mvp.InjectViewState
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.data.repo.contacts.ContactsRepository
import com.dalvonia.whosthis.presentation.common.Screens
import com.dalvonia.whosthis.presentation.common.base.BasePresenter
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.contactdetails.ContactDetailsContract
import com.dalvonia.whosthis.utils.AppSchedulers
import io.reactivex.Flowable
import ru.terrakok.cicerone.Router

@InjectViewState
class BlockedContactsPresenter(private val router: Router?, private val repository: ContactsRepository) : BasePresenter<BlockedContactsContract.View>(), BlockedContactsContract.Presenter {
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadBlockedContacts()
    }

    private fun loadBlockedContacts() {
        // Defer postpones calling getBlockedContacts until subscription, and the list is copied
        // because the view takes a MutableList.
        addDisposable(Flowable.defer { repository.getBlockedContacts() }
                .observeOn(AppSchedulers.mainThread())
                .subscribe({ list ->
                    viewState?.onContacts(list.toMutableList())

                }, { e -> handleError(e, ErrorMessage.ERROR_GET_CONTACTS) })
        )
    }

    override fun onContactClicked(contact: AppContact) {
        // Contacts without a server id are opened with -1
        val params = ContactDetailsContract.Params(contact.serverContactId ?: -1L, true, true)
        // The router is nullable, so navigation is skipped when none was supplied.
        router?.navigateTo(Screens.CONTACT_DETAILS_SCREEN, params)
    }

    override fun onBackPressed() {
        router?.exit()
    }

}
