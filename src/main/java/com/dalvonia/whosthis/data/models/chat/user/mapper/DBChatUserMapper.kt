/*
 * Converts chat users between the stored row form and the ChatUser model, copying each field by
 * name and changing only the role between text and UserRole.
 */
package com.dalvonia.whosthis.data.models.chat.user.mapper

import com.dalvonia.whosthis.data.models.chat.user.ChatUser
import com.dalvonia.whosthis.data.models.chat.user.UserRole
import com.dalvonia.whosthis.data.models.chat.user.db.DBChatUser
import com.dalvonia.whosthis.utils.ObjectMapper

object DBChatUserMapper : ObjectMapper<DBChatUser, ChatUser> {
    /**
     * Only the exact text "owner" gives OWNER; any other text, such as "Owner" or "admin", becomes
     * REGULAR.
     */
    override fun mapTo(a: DBChatUser) = ChatUser(
        id = a.id, titleAlias = a.titleAlias, role = if (a.role == "owner") UserRole.OWNER else UserRole.REGULAR,
        userId = a.userId, chatRoomId = a.chatRoomId, createdAt = a.createdAt, updatedAt = a.updatedAt,
        status = a.status, active = a.active, unreadCount = a.unreadCount, chatRoomTitle = a.chatRoomTitle,
        avatar = a.avatar, name = a.name, interlocutor_name = a.interlocutor_name)

    /**
     * Writes the lowercased enum name, so a row read with role "admin" is saved back as "regular".
     */
    override fun mapFrom(b: ChatUser) = DBChatUser(
        id = b.id, titleAlias = b.titleAlias, role = b.role.name.toLowerCase(),
        userId = b.userId, chatRoomId = b.chatRoomId, createdAt = b.createdAt, updatedAt = b.updatedAt,
        status = b.status, active = b.active, unreadCount = b.unreadCount, chatRoomTitle = b.chatRoomTitle,
        avatar = b.avatar, name = b.name, interlocutor_name = b.interlocutor_name
    )
}
