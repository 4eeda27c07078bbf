/*
 * Stands between a presenter and its chat views, turning each view call into a command object.
 * Every method follows one order: build the command, and pass it to beforeApply on the command
 * queue so its strategy can keep or skip it. If no view is attached it stops there; otherwise it
 * calls each attached view directly, then calls afterApply. The inner command classes hold the
 * call's arguments and a tag, and apply replays them on a view that attaches later. Commands with
 * AddToEndSingleStrategy keep one entry per tag, and those with SkipStrategy are never queued.
 */
package com.dalvonia.whosthis.presentation.chatscreen

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage

/**
 * Receives every view call from the presenter while views come and go; mViews holds the attached
 * views and mViewCommands the queue of commands kept for replay.
 */
class `ChatContract$View$$State` : MvpViewState<ChatContract.View>(), ChatContract.View {
    /**
     * Implementation of [ChatContract.View.clearEditText]
     */
    override fun clearEditText() {
        val command = ClearEditTextCommand()
        // This runs before the empty-views check, so the command's strategy records it even when
        // no view is attached. AddToEndSingle keeps the latest for replay and Skip drops it.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Each attached view gets the call directly, and the same command object is what a view
        // attaching later would receive from the queue.
        for (view in mViews) {
            view.clearEditText()
        }

        // afterApply gives the strategy its step once the views have run the command; it is
        // reached only when at least one view was attached.
        mViewCommands.afterApply(command)
    }

    /**
     * Implementation of [ChatContract.View.onChatRoomTitle]
     */
    override fun onChatRoomTitle(chatRoom: ChatRoom) {
        // The command captures chatRoom, so a view that attaches after this call still gets the
        // title of the last chat room passed here.
        val command = OnChatRoomTitleCommand(chatRoom)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onChatRoomTitle(chatRoom)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Implementation of [ChatContract.View.onMessages]
     */
    override fun onMessages(items: List<Message>, scrollToBottom: Boolean) {
        // Items and scrollToBottom travel together in one command, so a later onMessages call
        // replaces both, and a reattached view gets the newest list with the scroll flag from that
        // same call.
        val command = OnMessagesCommand(items, scrollToBottom)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onMessages(items, scrollToBottom)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Implementation of [ChatContract.View.tryToScrollToBottom]
     */
    override fun tryToScrollToBottom() {
        val command = TryToScrollToBottomCommand()
        // Stored with AddToEndSingleStrategy, so only the latest call replays on reattach.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.tryToScrollToBottom()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Implementation of [ChatContract.View.setBlocked]
     */
    override fun setBlocked(blocked: Boolean) {
        // Each call replaces the kept one, so the last blocked value is the one a reattached
        // view gets.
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

    /**
     * Implementation of [ChatContract.View.showConfirmationDialog]
     */
    override fun showConfirmationDialog() {
        // Under SkipStrategy a dialog requested while no view is attached is lost rather than
        // shown later, so recreating the view does not reopen it.
        val command = ShowConfirmationDialogCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showConfirmationDialog()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Implementation of [ChatContract.View.onChatRoomUnblocked]
     */
    override fun onChatRoomUnblocked() {
        // This is queued under its own tag, so it does not displace a stored setBlocked command,
        // and both replay on reattach.
        val command = OnChatRoomUnblockedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onChatRoomUnblocked()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Implementation of [ChatContract.View.showNotActiveContactError]
     */
    override fun showNotActiveContactError() {
        // Like showConfirmationDialog, this error reaches only views attached at call time.
        val command = ShowNotActiveContactErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showNotActiveContactError()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Implementation of [ChatContract.View.checkConnection]
     */
    override fun checkConnection() {
        // Because the contract does not mark it Skip, the interface-level AddToEndSingleStrategy
        // applies and the last request replays on reattach.
        val command = CheckConnectionCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.checkConnection()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Implementation of [ChatContract.View.onError]
     */
    override fun onError(message: ErrorMessage) {
        // OnErrorCommand uses SkipStrategy, so an error raised with no view attached is not shown
        // later.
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
     * Implementation of [ChatContract.View.clearEditText] command
     */
    inner class ClearEditTextCommand : ViewCommand<ChatContract.View>(
            "clearEditText", SkipStrategy::class.java) {

        override fun apply(view: ChatContract.View) {
            view.clearEditText()
        }
    }

    /**
     * Implementation of [ChatContract.View.onChatRoomTitle] command
     */
    inner class OnChatRoomTitleCommand constructor(val chatRoom: ChatRoom) : ViewCommand<ChatContract.View>(
            "onChatRoomTitle", AddToEndSingleStrategy::class.java) {

        override fun apply(view: ChatContract.View) {
            view.onChatRoomTitle(chatRoom)
        }
    }

    /**
     * Implementation of [ChatContract.View.onMessages] command
     */
    inner class OnMessagesCommand constructor(val items: List<Message>, val scrollToBottom: Boolean) : ViewCommand<ChatContract.View>(
            "onMessages", AddToEndSingleStrategy::class.java) {

        /**
         * Replay uses the list and flag stored at call time; nothing is reloaded.
         */
        override fun apply(view: ChatContract.View) {
            view.onMessages(items, scrollToBottom)
        }
    }

    /**
     * Implementation of [ChatContract.View.tryToScrollToBottom] command
     */
    inner class TryToScrollToBottomCommand : ViewCommand<ChatContract.View>(
            "tryToScrollToBottom", AddToEndSingleStrategy::class.java) {

        /**
         * It carries no arguments, so replay just asks the view again to scroll to the bottom.
         */
        override fun apply(view: ChatContract.View) {
            view.tryToScrollToBottom()
        }
    }

    /**
     * Implementation of [ChatContract.View.setBlocked] command
     */
    inner class SetBlockedCommand constructor(val blocked: Boolean) : ViewCommand<ChatContract.View>(
            "setBlocked", AddToEndSingleStrategy::class.java) {

        /**
         * blocked is the value from the call that was queued last under the setBlocked tag.
         */
        override fun apply(view: ChatContract.View) {
            view.setBlocked(blocked)
        }
    }

    /**
     * Implementation of [ChatContract.View.showConfirmationDialog] command
     */
    inner class ShowConfirmationDialogCommand : ViewCommand<ChatContract.View>(
            "showConfirmationDialog", SkipStrategy::class.java) {

        override fun apply(view: ChatContract.View) {
            view.showConfirmationDialog()
        }
    }

    /**
     * Implementation of [ChatContract.View.onChatRoomUnblocked] command
     */
    inner class OnChatRoomUnblockedCommand : ViewCommand<ChatContract.View>(
            "onChatRoomUnblocked", AddToEndSingleStrategy::class.java) {

        override fun apply(view: ChatContract.View) {
            view.onChatRoomUnblocked()
        }
    }

    /**
     * Implementation of [ChatContract.View.showNotActiveContactError] command
     */
    inner class ShowNotActiveContactErrorCommand : ViewCommand<ChatContract.View>(
            "showNotActiveContactError", SkipStrategy::class.java) {

        override fun apply(view: ChatContract.View) {
            view.showNotActiveContactError()
        }
    }

    /**
     * Implementation of [ChatContract.View.checkConnection] command
     */
    inner class CheckConnectionCommand : ViewCommand<ChatContract.View>(
            "checkConnection", AddToEndSingleStrategy::class.java) {

        override fun apply(view: ChatContract.View) {
            view.checkConnection()
        }
    }

    /**
     * Implementation of [ChatContract.View.onError] command
     */
    inner class OnErrorCommand constructor(val errorCode: ErrorMessage) : ViewCommand<ChatContract.View>(
            "onError", SkipStrategy::class.java) {

        override fun apply(view: ChatContract.View) {
            view.onError(errorCode)
        }
    }
}
