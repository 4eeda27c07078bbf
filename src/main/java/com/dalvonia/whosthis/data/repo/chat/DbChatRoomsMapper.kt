/*
 * Converts a list of chat-room database records into domain ChatRoom models, shaped as an RxJava
 * Function for use in map.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.data.models.chat.room.db.DBChatRoom
import com.dalvonia.whosthis.data.models.chat.room.mapper.DBChatRoomMapper
import io.reactivex.functions.Function

object DbChatRoomsMapper : Function<List<DBChatRoom>, List<ChatRoom>> {
    @Throws(Exception::class)
    override fun apply(rooms: List<DBChatRoom>): List<ChatRoom> {
        // The whole conversion is left to DBChatRoomMapper.
        return DBChatRoomMapper.mapTo(rooms)
    }
}
