/*
 * Declares the chat screen's MVP contract: the commands a presenter may send to the view, the user
 * actions the view reports back to the presenter, and the parameters that open a chat. The Moxy
 * strategies decide what replays on a view that attaches later. By default only the latest call of
 * each view command is kept for replay, while commands marked Skip reach only views attached at
 * that moment.
 */
package com.dalvonia.whosthis.presentation.chatscreen

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.presentation.common.base.BaseContract

interface ChatContract {

    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseContract.View {

        @StateStrategyType(SkipStrategy::class)
        fun clearEditText()

        fun onChatRoomTitle(chatRoom: ChatRoom)

        fun onMessages(items: List<Message>, scrollToBottom: Boolean)

        fun tryToScrollToBottom()

        fun setBlocked(blocked: Boolean)

        @StateStrategyType(SkipStrategy::class)
        fun showConfirmationDialog()

        fun onChatRoomUnblocked()

        @StateStrategyType(SkipStrategy::class)
        fun showNotActiveContactError()

        fun checkConnection()
    }

    interface Presenter : BaseContract.Presenter {


        fun cacheChatroom()

        fun sendTypingEvent()

        fun sendMessage(content: String)

        fun resendMessage(message: Message)

        fun onInfoClicked()

        fun onUnblockClicked()

        fun onUnblockConfirmed()

    }

    /**
     * A chat opened with only an id starts unblocked, because isBlocked defaults to false.
     */
    data class Params(
            val chatId: Long,
            val isBlocked: Boolean = false
    )
}
