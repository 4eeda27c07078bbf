/*
 * Stands between the presenter and the blocked-chats views. Each call wraps its arguments in a
 * command, registers it with mViewCommands, calls every attached view and then calls afterApply.
 * The command's strategy decides whether the command is kept for views that attach later.
 */
package com.dalvonia.whosthis.presentation.blockedchats

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage

class `BlockedChatsContract$View$$State` : MvpViewState<BlockedChatsContract.View>(), BlockedChatsContract.View {
    override fun onChatRooms(items: List<ChatRoom>) {
        val command = OnChatRoomsCommand(items)
        mViewCommands.beforeApply(command);
        // beforeApply has already registered the command, so a list sent while no view is attached
        // is still applied when a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onChatRooms(items)
        }

        mViewCommands.afterApply(command);
    }

    override fun onError(message: ErrorMessage) {
        val command = OnErrorCommand(message)
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError(message)
        }

        mViewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy keeps only the latest list, so a reattached view gets that one.
     */
    inner class OnChatRoomsCommand(@JvmField val items: List<ChatRoom>) : ViewCommand<BlockedChatsContract.View>("onChatRooms", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BlockedChatsContract.View) {
            view.onChatRooms(items)
        }
    }

    /**
     * SkipStrategy keeps no error command, so only views attached at that moment show the error,
     * and a reattached view does not show it again.
     */
    inner class OnErrorCommand(@JvmField val errorCode: ErrorMessage) : ViewCommand<BlockedChatsContract.View>("onError", SkipStrategy::class.java) {
        override fun apply(view: BlockedChatsContract.View) {
            view.onError(errorCode)
        }
    }
}
