/*
 * Converts messages between the stored DBMessage row and the Message model; views are not part of
 * this row and are dropped in both directions.
 */
package com.dalvonia.whosthis.data.models.chat.message.mapper

import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.data.models.chat.message.db.DBMessage
import com.dalvonia.whosthis.utils.ObjectMapper

object DBMessageMapper: ObjectMapper<DBMessage, Message> {

    /**
     * The Message returned always has an empty views list, so a Message written with views and
     * read back through this mapper has none.
     */
    override fun mapTo(objDb: DBMessage): Message {
        return Message(
            objDb.id,
            objDb.serverId,
            objDb.uuid,
            objDb.body,
            objDb.chatUserId,
            objDb.chatRoomId,
            objDb.createdAt,
            objDb.updatedAt,
            views = listOf(),
            failedToSend = objDb.failedToSend
        )
    }

    /**
     * DBMessage takes failedToSend as its seventh positional argument, before the named
     * timestamps, whereas Message takes it by name after the timestamps and views.
     */
    override fun mapFrom(obj: Message): DBMessage {
        // Views are not passed; DBMessage holds none.
        return DBMessage(
            obj.id,
            obj.serverId,
            obj.uuid,
            obj.body,
            obj.chatUserId,
            obj.chatRoomId,
            obj.failedToSend,
            createdAt = obj.createdAt,
            updatedAt = obj.updatedAt
        )
    }
}
