/*
 * Converts a list of network chat rooms into domain ChatRoom models as an RxJava Function,
 * delegating the whole conversion to NetworkChatRoomMapper.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.data.models.chat.room.mapper.NetworkChatRoomMapper
import com.dalvonia.whosthis.data.models.chat.room.net.NetworkChatRoom
import io.reactivex.functions.Function

object NetworkChatRoomsToChatRooms : Function<List<NetworkChatRoom>, List<ChatRoom>> {
    override fun apply(rooms: List<NetworkChatRoom>): List<ChatRoom> {
        return NetworkChatRoomMapper.mapTo(rooms)
    }
}
