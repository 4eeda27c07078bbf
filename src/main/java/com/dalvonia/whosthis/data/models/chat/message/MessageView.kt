/*
 * One user's view of a message; Message counts these for isSent and isSeen.
 */
package com.dalvonia.whosthis.data.models.chat.message

import java.util.Date

data class MessageView(
    var id: Long? = null,
    var messageId: Long = 0,
    var chatUserId: Long,
    var createdAt: Date,
    var updatedAt: Date
)
