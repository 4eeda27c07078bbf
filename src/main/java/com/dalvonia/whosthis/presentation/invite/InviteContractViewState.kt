/*
 * Records each call made on the invite screen's view and forwards it to every attached view, so
 * the presenter can call a view that may be detached. Each view method wraps its arguments in a
 * command object and hands it to the command queue under that command's strategy. It then delivers
 * the call to all views and notifies the queue again. Commands the queue keeps are replayed
 * through their apply method when a view attaches. Skip-strategy commands reach only the views
 * attached at call time.
 */
package com.dalvonia.whosthis.presentation.invite

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage

/**
 * Every override below repeats the same steps, so a new view method needs both an override and a
 * matching command class whose strategy matches the one declared on the interface.
 */
class `InviteContract$View$$State` : MvpViewState<InviteContract.View>(), InviteContract.View {
    override fun onError(message: ErrorMessage) {
        val command = OnErrorCommand(message)
        // beforeApply runs before the null or empty check, so the command reaches the queue even
        // when no view is attached and can be replayed later if its strategy keeps it.
        mViewCommands.beforeApply(command)
        // With no views attached the method returns here, so afterApply is not called for this
        // command.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onError(message)
        }
        // afterApply is reached only after every attached view has handled the call.
        mViewCommands.afterApply(command)
    }

    /**
     * Uses SkipStrategy, so an error raised while no view is attached is dropped rather than
     * replayed.
     */
    inner class OnErrorCommand(val errorCode: ErrorMessage) :
        ViewCommand<InviteContract.View>("onError", SkipStrategy::class.java) {
        override fun apply(view: InviteContract.View) {
            view.onError(errorCode)
        }
    }

    override fun onSyncError() {
        val command = OnSyncErrorCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onSyncError()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleStrategy keeps only the latest call, so repeated sync errors replay once on
     * reattach.
     */
    inner class OnSyncErrorCommand :
        ViewCommand<InviteContract.View>("onSyncError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: InviteContract.View) {
            view.onSyncError()
        }
    }

    override fun enableDoneButton(enable: Boolean) {
        val command = EnableDoneButtonCommand(enable)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.enableDoneButton(enable)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each toggle replaces the queued one, so the latest call decides the replayed enabled state.
     */
    inner class EnableDoneButtonCommand(val enable: Boolean) :
        ViewCommand<InviteContract.View>("enableDoneButton", AddToEndSingleStrategy::class.java) {
        override fun apply(view: InviteContract.View) {
            view.enableDoneButton(enable)
        }
    }

    override fun showDoneButton(show: Boolean) {
        val command = ShowDoneButtonCommand(show)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showDoneButton(show)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Only the latest visibility is kept for replay, and it is tracked apart from the enabled
     * state held by EnableDoneButtonCommand.
     */
    inner class ShowDoneButtonCommand(val show: Boolean) :
        ViewCommand<InviteContract.View>("showDoneButton", AddToEndSingleStrategy::class.java) {
        override fun apply(view: InviteContract.View) {
            view.showDoneButton(show)
        }
    }

    override fun clearSelectedItems(previouslySelected: Map<String, AppContact>) {
        val command = ClearSelectedItemsCommand(previouslySelected)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.clearSelectedItems(previouslySelected)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The command stores the same map reference it was given and replays it, so a reattached view
     * clears the selections from the latest call.
     */
    inner class ClearSelectedItemsCommand(val previouslySelected: Map<String, AppContact>) :
        ViewCommand<InviteContract.View>("clearSelectedItems", AddToEndSingleStrategy::class.java) {
        override fun apply(view: InviteContract.View) {
            view.clearSelectedItems(previouslySelected)
        }
    }

    override fun showConfirmationDialog(size: Int) {
        val command = ShowConfirmationDialogCommand(size)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showConfirmationDialog(size)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The size reaches only the views attached at call time, so a dialog requested while the view
     * is detached is not shown later.
     */
    inner class ShowConfirmationDialogCommand(val size: Int) :
        ViewCommand<InviteContract.View>("showConfirmationDialog", SkipStrategy::class.java) {
        override fun apply(view: InviteContract.View) {
            view.showConfirmationDialog(size)
        }
    }

    override fun onInviteError(failedNumbers: List<String>) {
        val command = OnInviteErrorCommand(failedNumbers)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onInviteError(failedNumbers)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Carries the numbers whose invitations failed, and like the other skip commands it is not
     * kept for replay.
     */
    inner class OnInviteErrorCommand(val failedNumbers: List<String>) :
        ViewCommand<InviteContract.View>("onInviteError", SkipStrategy::class.java) {
        override fun apply(view: InviteContract.View) {
            view.onInviteError(failedNumbers)
        }
    }

    override fun onInviteOk(amount: Int) {
        val command = OnInviteOkCommand(amount)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onInviteOk(amount)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * onInviteOk and onInviteError both skip replay, so an invite outcome reached while the view
     * is detached is never delivered.
     */
    inner class OnInviteOkCommand(val amount: Int) :
        ViewCommand<InviteContract.View>("onInviteOk", SkipStrategy::class.java) {
        override fun apply(view: InviteContract.View) {
            view.onInviteOk(amount)
        }
    }

    override fun onSyncOk() {
        val command = OnSyncOkCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onSyncOk()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Keeps the latest sync success for replay; it is a separate command class from
     * OnSyncErrorCommand, so both may stay queued.
     */
    inner class OnSyncOkCommand :
        ViewCommand<InviteContract.View>("onSyncOk", AddToEndSingleStrategy::class.java) {
        override fun apply(view: InviteContract.View) {
            view.onSyncOk()
        }
    }

    override fun onFilteredContacts(items: List<AppContact>) {
        val command = OnFilteredContactsCommand(items)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onFilteredContacts(items)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Replays only the latest filtered list, which is kept apart from the paged list held by
     * OnContactsCommand.
     */
    inner class OnFilteredContactsCommand(val items: List<AppContact>) :
        ViewCommand<InviteContract.View>("onFilteredContacts", AddToEndSingleStrategy::class.java) {
        override fun apply(view: InviteContract.View) {
            view.onFilteredContacts(items)
        }
    }

    /**
     * The default for clear is declared on the interface, so this override receives either the
     * value the caller chose or false.
     */
    override fun onContacts(items: List<AppContact>, page: Int, pageSize: Int, clear: Boolean) {
        val command = OnContactsCommand(items, page, pageSize, clear)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onContacts(items, page, pageSize, clear)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each page call replaces the queued one, so a reattached view replays the latest page with
     * its page, pageSize and clear flag.
     */
    inner class OnContactsCommand(
        val items: List<AppContact>,
        val page: Int,
        val pageSize: Int,
        val clear: Boolean
    ) : ViewCommand<InviteContract.View>("onContacts", AddToEndSingleStrategy::class.java) {
        override fun apply(view: InviteContract.View) {
            view.onContacts(items, page, pageSize, clear)
        }
    }

}
