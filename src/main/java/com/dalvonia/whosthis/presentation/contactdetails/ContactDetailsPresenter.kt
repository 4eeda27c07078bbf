/*
 * Runs the contact-details screen from values given at construction. On first attach it pushes the
 * initial block flag and then loads the contact, from the repository when the contact is active or
 * as a locally built placeholder otherwise. Block and unblock each open a confirmation dialog
 * first; the confirmed repository call runs off the main thread, reports back on it and returns to
 * the home screen.
 */
package com.dalvonia.whosthis.presentation.contactdetails

import com.arellomobile.mvp.InjectViewState
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.data.repo.contacts.ContactsRepository
import com.dalvonia.whosthis.presentation.common.Screens
import com.dalvonia.whosthis.presentation.common.base.BasePresenter
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.utils.AppSchedulers
import io.reactivex.Observable
import ru.terrakok.cicerone.Router

@InjectViewState
class ContactDetailsPresenter(
    private val router: Router?,
    private val repository: ContactsRepository,
    private val contactId: Long,
    private val isBlocked: Boolean,
    private val isActive: Boolean,
    private val interlocatorName: String
) : BasePresenter<ContactDetailsContract.View>(), ContactDetailsContract.Presenter {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Sent before loading, so the block state appears even if fetching the contact fails.
        viewState?.setBlocked(isBlocked)
        getContactDetails(contactId)
    }

    private fun getContactDetails(contactId: Long) {
        if (isActive) {
            // defer delays the repository call until subscription, so it runs on the computation
            // scheduler; failures reach handleError.
            addDisposable(
                Observable.defer { repository.getContactByServerId(contactId) }
                    .subscribeOn(AppSchedulers.computation())
                    .observeOn(AppSchedulers.mainThread())
                    .subscribe({ contact ->
                        viewState?.showData(contact)
                    }, { error -> handleError(error, ErrorMessage.ERROR_GET_CONTACT_DETAILS) })
            )
        } else {
            // Inactive contacts skip the repository and show only the stored name.
            viewState?.showData(AppContact(interlocatorName, 0L, ""))
        }
    }

    override fun onBlockContactClicked() {
        viewState?.showLockConfirmationDialog()
    }

    override fun onBlockContactConfirmed() {
        // Blocking is refused for inactive contacts; unblocking below has no such check.
        if (isActive)
            addDisposable(
                Observable.defer { repository.blockContact(contactId) }
                    .subscribeOn(AppSchedulers.io())
                    .observeOn(AppSchedulers.mainThread())
                    .subscribe({ response ->
                        viewState?.onContactBlocked()
                        // With a null router the view is notified but the screen stays.
                        router?.backTo(Screens.HOME_SCREEN)
                    }, { error -> handleError(error, ErrorMessage.ERROR_BLOCK_CHAT_ROOM) })
            )
        else
            viewState?.showRemovedUserError()
    }

    override fun onOnUnblockClicked() {
        viewState?.showUnblockConfirmationDialog()
    }
    override fun onUnblockConfirmed() {
        addDisposable(
            Observable.defer { repository.unBlockContact(contactId) }
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe({ response ->
                    viewState?.onContactUnblocked()
                    router?.backTo(Screens.HOME_SCREEN)
                }, { error -> handleError(error, ErrorMessage.ERROR_UNBLOCK_CONTACT) })
        )
    }

    override fun onBackPressed() {
        router?.exit()
    }
}
