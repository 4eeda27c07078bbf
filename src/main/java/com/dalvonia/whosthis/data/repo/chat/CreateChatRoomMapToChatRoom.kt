/*
 * Turns the single network chat room returned by the create request into the domain ChatRoom,
 * delegating to NetworkChatRoomMapper.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.data.models.chat.room.mapper.NetworkChatRoomMapper
import com.dalvonia.whosthis.data.models.chat.room.net.NetworkChatRoom
import io.reactivex.functions.Function

object CreateChatRoomMapToChatRoom : Function<NetworkChatRoom, ChatRoom> {
    override fun apply(room: NetworkChatRoom): ChatRoom {
        return NetworkChatRoomMapper.mapTo(room)
    }
}
