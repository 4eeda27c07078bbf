/*
 * Buffers chat-details view calls and passes them to every attached view. Each override wraps its
 * arguments in a command, lets mViewCommands record it under the command's strategy, calls all
 * views in mViews, then runs afterApply. Queued commands are replayed through apply when a view
 * attaches. Chat data and the block result use AddToEndSingleStrategy, while errors and the
 * confirmation dialog use SkipStrategy.
 */
package com.dalvonia.whosthis.presentation.chatdetails

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage

class `ChatDetailsContract$View$$State` : MvpViewState<ChatDetailsContract.View>(), ChatDetailsContract.View {
    override fun showData(room: ChatRoom) {
        // The command keeps a reference to room, so a replay hands views the same object.
        val showDataCommand = ShowDataCommand(room)
        mViewCommands.beforeApply(showDataCommand)
        // With no view attached, the method returns after beforeApply, so delivery and afterApply
        // do not run.
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showData(room)
        }
        mViewCommands.afterApply(showDataCommand)
    }

    /**
     * Only views attached right now see the dialog, and under SkipStrategy a view that attaches
     * later never gets it.
     */
    override fun showConfirmationDialog() {
        val showConfirmationDialogCommand = ShowConfirmationDialogCommand()
        mViewCommands.beforeApply(showConfirmationDialogCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showConfirmationDialog()
        }
        mViewCommands.afterApply(showConfirmationDialogCommand)
    }

    override fun onChatBlocked() {
        val onChatBlockedCommand = OnChatBlockedCommand()
        mViewCommands.beforeApply(onChatBlockedCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.onChatBlocked()
        }
        mViewCommands.afterApply(onChatBlockedCommand)
    }

    /**
     * Errors reach current views only and are lost if no view is attached.
     */
    override fun onError(message: ErrorMessage) {
        val onErrorCommand = OnErrorCommand(message)
        mViewCommands.beforeApply(onErrorCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.onError(message)
        }
        mViewCommands.afterApply(onErrorCommand)
    }

    inner class OnErrorCommand internal constructor(@JvmField val errorCode: ErrorMessage) : ViewCommand<ChatDetailsContract.View>("onError", SkipStrategy::class.java) {
        override fun apply(view: ChatDetailsContract.View) {
            view.onError(errorCode)
        }
    }

    /**
     * Only the latest call stays queued and is replayed to each newly attached view.
     */
    inner class OnChatBlockedCommand internal constructor() : ViewCommand<ChatDetailsContract.View>("onChatBlocked", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatDetailsContract.View) {
            view.onChatBlocked()
        }
    }

    /**
     * Takes no arguments because the dialog needs none, and apply just repeats the call.
     */
    inner class ShowConfirmationDialogCommand internal constructor() : ViewCommand<ChatDetailsContract.View>("showConfirmationDialog", SkipStrategy::class.java) {
        override fun apply(view: ChatDetailsContract.View) {
            view.showConfirmationDialog()
        }
    }

    /**
     * A showData call replaces the queued one; a reattaching view receives only the latest.
     */
    inner class ShowDataCommand internal constructor(@JvmField val chatRoom: ChatRoom) : ViewCommand<ChatDetailsContract.View>("showData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatDetailsContract.View) {
            view.showData(chatRoom)
        }
    }
}
