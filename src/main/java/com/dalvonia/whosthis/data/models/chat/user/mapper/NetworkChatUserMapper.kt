/*
 * Converts chat users between the network form and the ChatUser model, filling in nulls, turning
 * role text into UserRole and unwrapping the avatar object to its url string.
 */
package com.dalvonia.whosthis.data.models.chat.user.mapper

import com.dalvonia.whosthis.data.models.chat.user.ChatUser
import com.dalvonia.whosthis.data.models.chat.user.UserRole
import com.dalvonia.whosthis.data.models.chat.user.net.NetworkChatUser
import com.dalvonia.whosthis.data.models.user.net.UserAvatar
import com.dalvonia.whosthis.utils.ObjectMapper

object NetworkChatUserMapper : ObjectMapper<NetworkChatUser, ChatUser> {
    /**
     * A null titleAlias becomes "" and a null chatRoomId becomes 0; only the exact text "owner"
     * maps to OWNER.
     */
    override fun mapTo(a: NetworkChatUser) = ChatUser(
        id = a.id, titleAlias = a.titleAlias ?: "", role = if (a.role == "owner") UserRole.OWNER else UserRole.REGULAR,
        userId = a.userId, chatRoomId = a.chatRoomId ?: 0L, createdAt = a.createdAt, updatedAt = a.updatedAt,
        status = a.status, active = a.active, unreadCount = a.unreadCount, chatRoomTitle = a.chatRoomTitle,
        avatar = a.avatar.url, name = a.name, interlocutor_name = a.interlocutor_name)

    /**
     * Mapping back sends "" and 0 rather than null, and wraps the avatar string in a new
     * UserAvatar.
     */
    override fun mapFrom(b: ChatUser) = NetworkChatUser(
        id = b.id, titleAlias = b.titleAlias, role = b.role.name.toLowerCase(),
        userId = b.userId, chatRoomId = b.chatRoomId, createdAt = b.createdAt, updatedAt = b.updatedAt,
        status = b.status, active = b.active, unreadCount = b.unreadCount, chatRoomTitle = b.chatRoomTitle,
        avatar = UserAvatar(b.avatar), name = b.name, interlocutor_name = b.interlocutor_name
    )
}
