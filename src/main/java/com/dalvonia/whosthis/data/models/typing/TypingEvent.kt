/*
 * Typing event linking a chat user and a room to a creation time, compared by user alone.
 */
package com.dalvonia.whosthis.data.models.typing

import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.data.models.chat.user.ChatUser
import java.util.Date

class TypingEvent(
    val chatUser: ChatUser,
    val chatRoom: ChatRoom,
    val createdAt: Date
) {

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is TypingEvent) return false
        // Room and createdAt are ignored, and hashCode uses the same id, so a hash set keeps at
        // most one event per user id.
        return other.chatUser.id == this.chatUser.id
    }

    override fun hashCode(): Int {
        return chatUser.id.hashCode()
    }
}
