/*
 * Records each contacts-view call as a command and forwards it to every attached view. Each
 * override builds its command and passes it to mViewCommands.beforeApply so the strategy can queue
 * it. It returns early when no view is attached; otherwise it calls the method on each view and
 * then runs afterApply. Queued commands later reach newly attached views through their apply
 * methods, which restores those views' state. Most commands use AddToEndSingleStrategy, while
 * onError uses SkipStrategy.
 */
package com.dalvonia.whosthis.presentation.homescreen.contacts

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage

class `ContactsContract$View$$State` : MvpViewState<ContactsContract.View>(), ContactsContract.View {

    /**
     * AddToEndSingleStrategy replaces an earlier queued command of the same class, so only the
     * latest page survives: calling with page 1 and then page 2 leaves only the page-2 command,
     * with its pageSize, for replay.
     */
    inner class OnContactsCommand(val items: List<AppContact>, val page: Int, val pageSize: Int) : ViewCommand<ContactsContract.View>("onContacts", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ContactsContract.View) {
            view.onContacts(items, page, pageSize)
        }
    }

    override fun onContacts(items: List<AppContact>, page: Int, pageSize: Int) {
        val onContactsCommand = OnContactsCommand(items, page, pageSize)
        // Queueing happens before the attached-view check, so a call made while no view is
        // attached is still replayed once one attaches.
        mViewCommands.beforeApply(onContactsCommand)

        // With no views, afterApply is skipped and the command stays as beforeApply left it.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onContacts(items, page, pageSize)
        }

        // Runs only after every attached view has received the call.
        mViewCommands.afterApply(onContactsCommand)
    }

    inner class OnFilteredContactsCommand(val items: List<AppContact>) : ViewCommand<ContactsContract.View>("onFilteredContacts", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ContactsContract.View) {
            view.onFilteredContacts(items)
        }
    }

    /**
     * The filtered list is a separate command class from onContacts, so a queued page and a queued
     * filter result can coexist and replay in queue order.
     */
    override fun onFilteredContacts(items: List<AppContact>) {
        val onFilteredContactsCommand = OnFilteredContactsCommand(items)
        mViewCommands.beforeApply(onFilteredContactsCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onFilteredContacts(items)
        }

        mViewCommands.afterApply(onFilteredContactsCommand)
    }

    /**
     * onSyncOk and onSyncError are different classes, so one does not replace the other in the
     * queue; after an OK and then an error, a reattached view receives both in that order.
     */
    inner class OnSyncOkCommand : ViewCommand<ContactsContract.View>("onSyncOk", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ContactsContract.View) {
            view.onSyncOk()
        }
    }

    override fun onSyncOk() {
        val onSyncOkCommand = OnSyncOkCommand()
        mViewCommands.beforeApply(onSyncOkCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onSyncOk()
        }

        mViewCommands.afterApply(onSyncOkCommand)
    }

    inner class OnSyncErrorCommand : ViewCommand<ContactsContract.View>("onSyncError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ContactsContract.View) {
            view.onSyncError()
        }
    }

    override fun onSyncError() {
        val onSyncErrorCommand = OnSyncErrorCommand()
        mViewCommands.beforeApply(onSyncErrorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onSyncError()
        }

        mViewCommands.afterApply(onSyncErrorCommand)
    }

    inner class OnUserInvitationSentCommand : ViewCommand<ContactsContract.View>("onUserInvitationSent", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ContactsContract.View) {
            view.onUserInvitationSent()
        }
    }

    override fun onUserInvitationSent() {
        val onUserInvitationSentCommand = OnUserInvitationSentCommand()
        mViewCommands.beforeApply(onUserInvitationSentCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onUserInvitationSent()
        }

        mViewCommands.afterApply(onUserInvitationSentCommand)
    }

    inner class OnNoContactsCommand(val isSyncInProcess: Boolean): ViewCommand<ContactsContract.View>("onNoContacts", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ContactsContract.View) {
            view.onNoContacts(isSyncInProcess)
        }
    }

    /**
     * The flag is captured in the command, so a replay shows the same in-progress state as the
     * original call.
     */
    override fun onNoContacts(isSyncInProcess: Boolean) {
        val onNoContactsCommand = OnNoContactsCommand(isSyncInProcess)
        mViewCommands.beforeApply(onNoContactsCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onNoContacts(isSyncInProcess)
        }

        mViewCommands.afterApply(onNoContactsCommand)
    }

    inner class HideSpinnerCommand : ViewCommand<ContactsContract.View>("hideSpinner", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ContactsContract.View) {
            view.hideSpinner()
        }
    }

    /**
     * Like the other commands, hiding the spinner stays queued, so a view that attaches later also
     * has its spinner hidden.
     */
    override fun hideSpinner() {
        val hideSpinnerCommand = HideSpinnerCommand()
        mViewCommands.beforeApply(hideSpinnerCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideSpinner()
        }

        mViewCommands.afterApply(hideSpinnerCommand)
    }

    /**
     * SkipStrategy does not queue the command, so an error reaches only the views attached at that
     * moment.
     */
    inner class OnErrorCommand(val errorCode: ErrorMessage) : ViewCommand<ContactsContract.View>("onError", SkipStrategy::class.java) {
        override fun apply(view: ContactsContract.View) {
            view.onError(errorCode)
        }
    }

    override fun onError(errorCode: ErrorMessage) {
        val onErrorCommand = OnErrorCommand(errorCode)
        mViewCommands.beforeApply(onErrorCommand)

        // For onError this return means that, with no view attached, the error is dropped rather
        // than replayed.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError(errorCode)
        }

        mViewCommands.afterApply(onErrorCommand)
    }

}
