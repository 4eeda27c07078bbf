/*
 * Converts chat rooms between the database row form and the ChatRoom model, in both directions.
 */
package com.dalvonia.whosthis.data.models.chat.room.mapper

import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.data.models.chat.room.db.DBChatRoom
import com.dalvonia.whosthis.utils.ObjectMapper

object DBChatRoomMapper : ObjectMapper<DBChatRoom, ChatRoom> {

    override fun mapTo(a: DBChatRoom): ChatRoom {
        return a.run {
            // The row holds no message object or user list, so lastMessage stays null and
            // chatUsers empty; only the last message's body and id carry over.
            ChatRoom(
                id, title, createdAt, updatedAt,
                lastMessage = null,
                lastMessageBody = lastMessageBody,
                lastMessageId = lastMessageId,
                chatUsers = emptyList(),
                isBlocked = isBlocked,
                isHidden = isHidden,
            )
        }
    }

    override fun mapFrom(b: ChatRoom): DBChatRoom {
        return b.run {
            // lastMessage and chatUsers are dropped here, so a round trip through the database
            // loses them.
            DBChatRoom(
                id, title, createdAt, updatedAt,
                lastMessageBody, lastMessageId,
                isBlocked = isBlocked,
                isHidden = isHidden
            )
        }
    }


}
