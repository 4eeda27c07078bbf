/*
 * Copies message views field by field between the stored DBMessageView row and the MessageView
 * model, keeping the local id and message id, which the network view mapper leaves out.
 */
package com.dalvonia.whosthis.data.models.chat.message.mapper

import com.dalvonia.whosthis.data.models.chat.message.MessageView
import com.dalvonia.whosthis.data.models.chat.message.db.DBMessageView
import com.dalvonia.whosthis.utils.ObjectMapper

object DBMessageViewMapper: ObjectMapper<DBMessageView, MessageView> {

    /**
     * Both constructors take id, messageId, chatUserId, createdAt and updatedAt in the same
     * positional order, so a round trip gives back the same field values.
     */
    override fun mapTo(objDb: DBMessageView): MessageView {
        return MessageView(
            objDb.id,
            objDb.messageId,
            objDb.chatUserId,
            objDb.createdAt,
            objDb.updatedAt
        )
    }

    override fun mapFrom(obj: MessageView): DBMessageView {
        return DBMessageView(
            obj.id,
            obj.messageId,
            obj.chatUserId,
            obj.createdAt,
            obj.updatedAt
        )
    }
}
