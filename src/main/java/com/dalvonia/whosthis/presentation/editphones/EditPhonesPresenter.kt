/*
 * Runs the phone-editing screen for a given list of contacts. It shows them once, together with
 * whether any still lacks a valid international number. Edits are written straight onto those
 * contact objects. The screen closes with a resend result that carries the list, or a skip result
 * with no data.
 */
package com.dalvonia.whosthis.presentation.editphones

import com.arellomobile.mvp.InjectViewState
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.presentation.common.base.BasePresenter
import com.dalvonia.whosthis.presentation.invite.InvitePresenter
import ru.terrakok.cicerone.Router

@InjectViewState
class EditPhonesPresenter(private val router: Router?,
                          private val invalidContacts: ArrayList<AppContact>) : BasePresenter<EditPhonesContract.View>(), EditPhonesContract.Presenter {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState?.onContacts(invalidContacts)
        // A non-null firstOrNull means at least one contact fails isValidInternationalNumber. For
        // example, three contacts with one invalid give true, while an empty list gives false.
        viewState?.onInvalidContactsFound(invalidContacts.firstOrNull { !it.isValidInternationalNumber } != null)
    }

    override fun onContactEdited(contact: AppContact, newPhone: String) {
        // The edit changes the contact in place, so invalidContacts already holds the new number
        // when resend is clicked. The invalid flag sent on first attach is not recomputed
        // afterwards.
        contact.phone = newPhone
    }

    override fun onResendClicked() {
        // All contacts are sent back with the resend code, whether or not they were edited.
        router?.exitWithResult(InvitePresenter.RESULT_CODE_RESEND, Params(invalidContacts))
    }

    override fun onSkipClicked() {
        router?.exitWithResult(InvitePresenter.RESULT_CODE_SKIP, null)
    }

    override fun onBackPressed() {
        router?.exit()
    }

    data class Params(val phones: List<AppContact>)
}
