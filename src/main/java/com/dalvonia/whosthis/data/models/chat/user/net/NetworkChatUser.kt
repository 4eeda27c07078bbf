/*
 * Holds a chat user in the shape NetworkChatUserMapper converts to and from ChatUser.
 */
package com.dalvonia.whosthis.data.models.chat.user.net

import com.dalvonia.whosthis.data.models.user.net.UserAvatar
import java.util.Date

/**
 * The mapper gives defaults to the nullable fields; interlocutor_name may be left out and is then
 * null.
 */
data class NetworkChatUser(
    var id: Long,
    var titleAlias: String?,
    var role: String,
    var userId: Long,
    var chatRoomId: Long?,
    var createdAt: Date,
    var updatedAt: Date,
    var status: String?,
    var active: Boolean,
    var unreadCount: Int,
    var chatRoomTitle: String,
    var avatar: UserAvatar,
    var name: String?,
    var interlocutor_name: String? = null
)
