/*
 * Records and forwards ContactDetailsContract.View calls for Moxy: each override wraps the call in
 * a command, lets the command's strategy update the stored queue, then calls every attached view.
 * Commands with AddToEndSingleStrategy are kept and replayed to views that attach later, while
 * SkipStrategy commands reach only views attached at the time. The command classes at the bottom
 * hold the arguments and reapply the call during replay.
 */
package com.dalvonia.whosthis.presentation.contactdetails

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

class `ContactDetailsContract$View$$State` : MvpViewState<ContactDetailsContract.View>(), ContactDetailsContract.View {

	/**
	 * Every override below follows this same sequence. beforeApply runs first, so the command is
	 * stored by its strategy even when no view is attached.
	 */
	override fun showData(contact : com.dalvonia.whosthis.data.models.contacts.AppContact) {
        val command = ShowDataCommand(contact)
        mViewCommands.beforeApply(command)

        // With no attached views the method returns after storing, so AddToEndSingle commands wait
        // for the next attach while SkipStrategy ones are lost; afterApply is not run.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showData(contact)
        }

        // afterApply lets the strategy adjust the queue once the attached views have received the
        // call.
        mViewCommands.afterApply(command)
    }

	override fun showLockConfirmationDialog() {
        val command = ShowLockConfirmationDialogCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLockConfirmationDialog()
        }

        mViewCommands.afterApply(command)
    }

	override fun onContactBlocked() {
        val command = OnContactBlockedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onContactBlocked()
        }

        mViewCommands.afterApply(command)
    }

	override fun showUnblockConfirmationDialog() {
        val command = ShowUnblockConfirmationDialogCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showUnblockConfirmationDialog()
        }

        mViewCommands.afterApply(command)
    }

	override fun onContactUnblocked() {
        val command = OnContactUnblockedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onContactUnblocked()
        }

        mViewCommands.afterApply(command)
    }

	override fun setBlocked(blocked : Boolean) {
        // Calling setBlocked(true), showData(c), setBlocked(false) leaves the queue as
        // showData(c), setBlocked(false), so a new view gets the false value after the data.
        val command = SetBlockedCommand(blocked)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setBlocked(blocked)
        }

        mViewCommands.afterApply(command)
    }

	override fun showRemovedUserError() {
        val command = ShowRemovedUserErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showRemovedUserError()
        }

        mViewCommands.afterApply(command)
    }

	/**
	 * onError comes from BaseContract.View and is handled like the rest, with SkipStrategy as its
	 * command shows.
	 */
	override fun onError(message : com.dalvonia.whosthis.presentation.common.error.ErrorMessage) {
        val command = OnErrorCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError(message)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Skip commands are never kept, so a view that attaches after an error does not see it.
     */
    inner class OnErrorCommand(val errorCode: com.dalvonia.whosthis.presentation.common.error.ErrorMessage) : ViewCommand<ContactDetailsContract.View>("onError", SkipStrategy::class.java) {
        override fun apply(view: ContactDetailsContract.View) {
            view.onError(errorCode)
        }
    }

    inner class ShowRemovedUserErrorCommand : ViewCommand<ContactDetailsContract.View>("showRemovedUserError", SkipStrategy::class.java) {
        override fun apply(view: ContactDetailsContract.View) {
            view.showRemovedUserError()
        }
    }

    /**
     * AddToEndSingleStrategy keeps only the latest call, so a re-attached view gets the latest
     * setBlocked value.
     */
    inner class SetBlockedCommand(val blocked: Boolean) : ViewCommand<ContactDetailsContract.View>("setBlocked", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ContactDetailsContract.View) {
            view.setBlocked(blocked)
        }
    }

    /**
     * Like the blocked command this one is replayed on reattach; the two have separate tags, so
     * after a block and an unblock a new view gets onContactBlocked then onContactUnblocked.
     */
    inner class OnContactUnblockedCommand : ViewCommand<ContactDetailsContract.View>("onContactUnblocked", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ContactDetailsContract.View) {
            view.onContactUnblocked()
        }
    }

    /**
     * Confirmation dialogs use SkipStrategy, so a reattached view does not reopen them.
     */
    inner class ShowUnblockConfirmationDialogCommand : ViewCommand<ContactDetailsContract.View>("showUnblockConfirmationDialog", SkipStrategy::class.java) {
        override fun apply(view: ContactDetailsContract.View) {
            view.showUnblockConfirmationDialog()
        }
    }

    /**
     * Kept with AddToEndSingleStrategy, so a re-attached view receives this again.
     */
    inner class OnContactBlockedCommand : ViewCommand<ContactDetailsContract.View>("onContactBlocked", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ContactDetailsContract.View) {
            view.onContactBlocked()
        }
    }

    inner class ShowLockConfirmationDialogCommand : ViewCommand<ContactDetailsContract.View>("showLockConfirmationDialog", SkipStrategy::class.java) {
        override fun apply(view: ContactDetailsContract.View) {
            view.showLockConfirmationDialog()
        }
    }

    /**
     * Each showData call replaces the stored one, so a re-attached view receives only the latest
     * contact.
     */
    inner class ShowDataCommand(val contact: com.dalvonia.whosthis.data.models.contacts.AppContact) : ViewCommand<ContactDetailsContract.View>("showData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ContactDetailsContract.View) {
            view.showData(contact)
        }
    }
}
