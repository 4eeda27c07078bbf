/*
 * Holds a parsed notification reply, where a missing id is -1 and message may be null.
 */
package com.dalvonia.whosthis.utils

class RemoteInputParseResult(
    val message: String?,
    val chatRoomId: Long,
    val messageId: Long,
    val notificationId: Int
)
