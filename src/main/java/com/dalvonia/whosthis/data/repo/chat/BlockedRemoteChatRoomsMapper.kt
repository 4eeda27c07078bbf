/*
 * Converts a list of chat rooms received from the network into domain ChatRoom models, shaped as
 * an RxJava Function so it can be passed to map.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.data.models.chat.room.mapper.NetworkChatRoomMapper
import com.dalvonia.whosthis.data.models.chat.room.net.NetworkChatRoom
import io.reactivex.functions.Function

object BlockedRemoteChatRoomsMapper : Function<List<NetworkChatRoom>, List<ChatRoom>> {
    @Throws(Exception::class)
    override fun apply(rooms: List<NetworkChatRoom>): List<ChatRoom> {
        // The whole conversion is left to NetworkChatRoomMapper.
        return NetworkChatRoomMapper.mapTo(rooms)
    }
}
