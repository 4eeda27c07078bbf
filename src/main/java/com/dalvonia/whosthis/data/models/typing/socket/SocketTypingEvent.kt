/*
 * Socket typing payload: an event type string, the sender's user id and its creation time.
 */
package com.dalvonia.whosthis.data.models.typing.socket

import java.util.Date

data class SocketTypingEvent(
    val eventType: String,
    val chatUserId: Long,
    val createdAt: Date
)
