/*
 * Adapts a list of DBChatRoom rows into ChatRoom models for an RxJava map step, passing the whole
 * list to DBChatRoomMapper.mapTo in one call.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.data.models.chat.room.db.DBChatRoom
import com.dalvonia.whosthis.data.models.chat.room.mapper.DBChatRoomMapper
import io.reactivex.functions.Function

internal object DbChatRoomsToChatRooms : Function<List<DBChatRoom>, List<ChatRoom>> {
    override fun apply(rooms: List<DBChatRoom>): List<ChatRoom> {
        return DBChatRoomMapper.mapTo(rooms)
    }
}
