/*
 * Models a chat room in memory: its identity, timestamps, last message, members, unread count and
 * mutable display flags such as blocked, hidden and selected.
 */
package com.dalvonia.whosthis.data.models.chat.room

import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.data.models.chat.user.ChatUser
import java.util.Date

/**
 * As a data class, equality and hashCode cover every field, so toggling a flag such as selected
 * changes both.
 */
data class ChatRoom (
    val id: Long,
    var title: String? = null,
    val createdAt: Date,
    val updatedAt: Date,
    var lastMessage: Message?,
    var lastMessageBody: String?,
    var lastMessageId: Long? = null,
    var chatUsers: List<ChatUser>,
    var unreadMessagesCount: Int = 0,
    var otherContactId: Long? = null,
    var isMyChat: Boolean = false,
    var isBlocked: Boolean = false,
    var isHidden: Boolean = false,
    var selected: Boolean = false
)
