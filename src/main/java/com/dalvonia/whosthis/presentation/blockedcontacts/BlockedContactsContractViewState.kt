/*
 * Buffers calls made on the blocked-contacts view and forwards them to every attached view. Each
 * method wraps its arguments in a command, hands it to mViewCommands before and after delivery,
 * and loops over mViews. Commands kept in the queue are replayed through their apply methods when
 * a view attaches.
 */
package com.dalvonia.whosthis.presentation.blockedcontacts

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage

class `BlockedContactsContract$View$$State` : MvpViewState<BlockedContactsContract.View>(), BlockedContactsContract.View {
    override fun onContacts(list: MutableList<AppContact>) {
        val onContactsCommand = OnContactsCommand(list)
        mViewCommands.beforeApply(onContactsCommand)
        // With no attached view, delivery and afterApply are skipped, and whatever beforeApply
        // queued stays there for later replay.
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.onContacts(list)
        }
        mViewCommands.afterApply(onContactsCommand)
    }

    override fun onError(message: ErrorMessage) {
        val onErrorCommand = OnErrorCommand(message)
        mViewCommands.beforeApply(onErrorCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.onError(message)
        }
        mViewCommands.afterApply(onErrorCommand)
    }

    /**
     * Uses SkipStrategy, so an error reaches only the views attached at that moment and is not
     * replayed.
     */
    inner class OnErrorCommand internal constructor(@JvmField val errorCode: ErrorMessage) : ViewCommand<BlockedContactsContract.View>("onError", SkipStrategy::class.java) {
        override fun apply(view: BlockedContactsContract.View) {
            view.onError(errorCode)
        }
    }

    inner class OnContactsCommand internal constructor(@JvmField val items: MutableList<AppContact>) : ViewCommand<BlockedContactsContract.View>("onContacts", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BlockedContactsContract.View) {
            view.onContacts(items)
        }
    }
}
