/*
 * Declares the chat-details view, which shows a chat room, reports a finished block and asks for
 * confirmation, plus presenter actions for the two-step block flow.
 */
package com.dalvonia.whosthis.presentation.chatdetails

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.presentation.common.base.BaseContract

interface ChatDetailsContract {
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseContract.View {
        fun showData(chatRoom: ChatRoom)
        fun onChatBlocked()

        /**
         * The dialog request is not stored, so it is never replayed after the view reattaches.
         */
        @StateStrategyType(SkipStrategy::class)
        fun showConfirmationDialog()
    }

    interface Presenter : BaseContract.Presenter {
        fun onBlockChatClicked()
        fun onBlockChatConfirmed()
    }
}
