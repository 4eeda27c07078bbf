/*
 * Records that a chat user viewed a message; the message id and update time may be absent.
 */
package com.dalvonia.whosthis.data.models.chat.message.net

import java.util.Date

data class NetworkMessageView(
        var messageId: Long? = null,
        var chatUserId: Long,
        var createdAt: Date,
        var updatedAt: Date? = null
) {
}
