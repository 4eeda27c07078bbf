/*
 * Holds a message view whose message and user arrive as nested entities, and flattens it into the
 * id-only NetworkMessageView.
 */
package com.dalvonia.whosthis.data.models.chat.message.net

import com.dalvonia.whosthis.data.models.placeholder.PlaceHolderEntity
import java.util.Date

data class NetworkMessageViewExpanded(
        val id: Long,
        val message: PlaceHolderEntity,
        val chatUser: PlaceHolderEntity,
        val createdAt: Date,
        val updatedAt: Date
) {
    fun toNetworkMessageView(): NetworkMessageView {
        // Only the nested ids are kept; this view's own id has no field in NetworkMessageView and
        // is dropped.
        return NetworkMessageView(
                messageId = message.id,
                chatUserId = chatUser.id,
                createdAt = createdAt,
                updatedAt = updatedAt
        )
    }
}
