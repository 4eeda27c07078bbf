/*
 * Chat message model that derives its delivery state from view counts and bases its identity on
 * uuid alone, so copies that differ in id, serverId or any other field still compare equal.
 */
package com.dalvonia.whosthis.data.models.chat.message

import com.dalvonia.whosthis.data.models.chat.user.ChatUser

import java.io.Serializable
import java.util.Date

data class Message(
    var id: Long? = null,
    var serverId: Long = 0,
    var uuid: String,
    var body: String,
    var chatUserId: Long,
    var chatRoomId: Long,
    var createdAt: Date,
    var updatedAt: Date,
    var chatUser: ChatUser = ChatUser(),
    var views: List<MessageView>,
    var inbox: Boolean = false,
    var failedToSend: Boolean = false,
    var viewCount: Long = 0,
    var isNew: Boolean = false,
) : Serializable {
    /**
     * With viewCount 0 and one entry in views the total is 1, so the message is sent but not seen;
     * viewCount 2 makes it seen whatever views holds.
     */
    val isSent: Boolean
        get() = totalViewCount > 0
    val isSeen: Boolean
        get() = totalViewCount > 1

    // Prefers the server-reported count, falling back to the locally known views
    private val totalViewCount: Long
        get() = if (viewCount > 0) viewCount else views.size.toLong()

    // Messages are identified by their uuid only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Message
        return uuid == other.uuid
    }

    override fun hashCode(): Int {
        // Hashing uuid only matches equals, which keeps hash-based sets and maps consistent.
        return uuid.hashCode()
    }
}
