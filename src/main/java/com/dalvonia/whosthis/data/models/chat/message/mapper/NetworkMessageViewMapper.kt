/*
 * Converts message views between the server's NetworkMessageView and MessageView and leaves the
 * local ids out in both directions.
 */
package com.dalvonia.whosthis.data.models.chat.message.mapper

import com.dalvonia.whosthis.data.models.chat.message.MessageView
import com.dalvonia.whosthis.data.models.chat.message.net.NetworkMessageView
import com.dalvonia.whosthis.utils.ObjectMapper

object NetworkMessageViewMapper: ObjectMapper<NetworkMessageView, MessageView> {

    /**
     * The local id is null and no messageId is passed, so the caller has to set it, as
     * NetworkMessageMapper.mapTo does. A null updatedAt falls back to createdAt, so a view created
     * at T with no update gets updatedAt T.
     */
    override fun mapTo(networkMessageView: NetworkMessageView): MessageView {
        return MessageView(
            null,
            chatUserId = networkMessageView.chatUserId,
            createdAt = networkMessageView.createdAt,
            updatedAt = networkMessageView.updatedAt ?: networkMessageView.createdAt
        )
    }

    override fun mapFrom(messageView: MessageView): NetworkMessageView {
        // The local id and messageId are not sent.
        return NetworkMessageView(
            null,
            messageView.chatUserId,
            messageView.createdAt,
            messageView.updatedAt
        )
    }

}
