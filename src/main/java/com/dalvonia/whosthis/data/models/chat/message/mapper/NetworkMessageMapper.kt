/*
 * Converts messages between the server's NetworkMessage and the Message model, and converts the
 * nested views with NetworkMessageViewMapper's list overloads. The network id maps to serverId,
 * and neither the local id nor failedToSend is carried in either direction.
 */
package com.dalvonia.whosthis.data.models.chat.message.mapper

import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.data.models.chat.message.net.NetworkMessage
import com.dalvonia.whosthis.utils.ObjectMapper

object NetworkMessageMapper: ObjectMapper<NetworkMessage, Message> {

    /**
     * Message is built with named arguments and gets no local id or failedToSend, so those fields
     * take whatever defaults Message declares.
     */
    override fun mapTo(networkMessage: NetworkMessage): Message {
        // NetworkMessageViewMapper.mapTo sets no messageId, so each converted view is given
        // networkMessage.id below by assigning its messageId in place.
        val views = NetworkMessageViewMapper.mapTo(networkMessage.views)
        return Message(
            serverId = networkMessage.id,
            uuid = networkMessage.uuid,
            body = networkMessage.body,
            chatUserId = networkMessage.chatUserId,
            chatRoomId = networkMessage.chatRoomId,
            createdAt = networkMessage.createdAt,
            updatedAt = networkMessage.updatedAt,
            views = views.map { view ->
                view.messageId = networkMessage.id
                // The lambda returns the changed view itself, so map yields the same view objects
                // and not copies.
                view
            }
        )
    }

    override fun mapFrom(message: Message): NetworkMessage {
        // Views are sent through NetworkMessageViewMapper.mapFrom, which drops their local id and
        // messageId, and the message goes out with its serverId as the first argument.
        val netViews = NetworkMessageViewMapper.mapFrom(message.views)
        return NetworkMessage(
            message.serverId,
            message.uuid,
            message.body,
            message.chatUserId,
            message.chatRoomId,
            message.createdAt,
            message.updatedAt,
            netViews
        )
    }

}
