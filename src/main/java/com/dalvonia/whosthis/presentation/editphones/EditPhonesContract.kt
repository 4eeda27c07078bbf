/*
 * Sets out the contract for the phone-editing screen. The view gets the contact list and a flag
 * saying whether any number is invalid. The presenter takes edits to single contacts and a resend
 * or skip choice.
 */
package com.dalvonia.whosthis.presentation.editphones

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.presentation.common.base.BaseContract

interface EditPhonesContract {

    data class Params(val invalidPhones: ArrayList<AppContact>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseContract.View {
        fun onContacts(items: List<AppContact>)
        fun onInvalidContactsFound(found: Boolean)
    }

    interface Presenter : BaseContract.Presenter {
        fun onContactEdited(contact: AppContact, newPhone: String)
        fun onResendClicked()
        fun onSkipClicked()
    }
}
