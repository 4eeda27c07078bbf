/*
 * Declares the blocked-chats screen's MVP contract: the presenter sends the list of blocked rooms
 * to the view, which reports a tapped room back. Only the latest list is replayed to a reattached
 * view.
 */
package com.dalvonia.whosthis.presentation.blockedchats

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.presentation.common.base.BaseContract

interface BlockedChatsContract {

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    interface View : BaseContract.View {
        fun onChatRooms(items: List<ChatRoom>)
    }

    interface Presenter : BaseContract.Presenter {
        fun onChatRoomClicked(chatRoom: ChatRoom)
    }

}
