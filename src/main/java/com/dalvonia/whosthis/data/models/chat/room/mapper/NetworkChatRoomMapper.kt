/*
 * Converts chat rooms between the network form and the ChatRoom model, handing the nested last
 * message to NetworkMessageMapper and the user list to NetworkChatUserMapper.
 */
package com.dalvonia.whosthis.data.models.chat.room.mapper

import com.dalvonia.whosthis.data.models.chat.message.mapper.NetworkMessageMapper
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.data.models.chat.room.net.NetworkChatRoom
import com.dalvonia.whosthis.data.models.chat.user.mapper.NetworkChatUserMapper
import com.dalvonia.whosthis.utils.ObjectMapper

object NetworkChatRoomMapper : ObjectMapper<NetworkChatRoom, ChatRoom> {

    override fun mapTo(a: NetworkChatRoom): ChatRoom {
        return a.run {
            // A missing title becomes an empty string; isBlocked and isHidden are not passed, so
            // they take ChatRoom's defaults.
            ChatRoom(
                id,
                title ?: "",
                createdAt,
                updatedAt,
                lastMessage = lastMessage?.let {
                    NetworkMessageMapper.mapTo(it)
                },
                lastMessageBody = lastMessageBody,
                lastMessageId = lastMessageId,
                chatUsers = NetworkChatUserMapper.mapTo(chatUsers)
            )
        }
    }

    override fun mapFrom(b: ChatRoom): NetworkChatRoom {
        return b.run {
            // Arguments are positional, so lastMessageId comes before lastMessageBody to match
            // NetworkChatRoom's field order; isBlocked and isHidden are not carried into the
            // network form.
            NetworkChatRoom(
                id,
                title,
                createdAt,
                updatedAt,
                lastMessage?.let { NetworkMessageMapper.mapFrom(it) },
                lastMessageId,
                lastMessageBody,
                NetworkChatUserMapper.mapFrom(chatUsers),
            )
        }
    }
}
