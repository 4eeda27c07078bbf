/*
 * Declares the blocked-contacts screen's view, which receives the contact list, and its presenter,
 * which reacts when a contact is tapped.
 */
package com.dalvonia.whosthis.presentation.blockedcontacts

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.presentation.common.base.BaseContract

interface BlockedContactsContract {
    /**
     * Each onContacts call replaces the earlier queued one.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseContract.View {
        fun onContacts(items: MutableList<AppContact>)
    }

    interface Presenter : BaseContract.Presenter {
        fun onContactClicked(contact: AppContact)
    }
}
