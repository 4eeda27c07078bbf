/*
 * Defines what the contact-details view and presenter exchange, with Moxy strategies deciding
 * which view calls are replayed.
 */
package com.dalvonia.whosthis.presentation.contactdetails

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.presentation.common.base.BaseContract

interface ContactDetailsContract {

    /**
     * Unannotated methods use AddToEndSingleStrategy, so their latest call is replayed when a view
     * attaches.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    interface View : BaseContract.View {

        fun showData(contact: AppContact)

        /**
         * Skipped methods reach only views attached at call time and are never replayed.
         */
        @StateStrategyType(value = SkipStrategy::class)
        fun showLockConfirmationDialog()

        fun onContactBlocked()

        @StateStrategyType(value = SkipStrategy::class)
        fun showUnblockConfirmationDialog()

        fun onContactUnblocked()

        fun setBlocked(blocked: Boolean)

        @StateStrategyType(value = SkipStrategy::class)
        fun showRemovedUserError()
    }

    interface Presenter : BaseContract.Presenter {

        fun onBlockContactClicked()

        fun onBlockContactConfirmed()

        fun onOnUnblockClicked()

        fun onUnblockConfirmed()
    }

    /**
     * Unset fields default to not blocked, not active and an empty name.
     */
    data class Params(
        val id: Long,
        val isBlocked: Boolean = false,
        val isActive: Boolean = false,
        val interlocatorName: String = ""
    )
}
