package com.dalvonia.whosthis.data.models.chat.user.db

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import java.util.Date

@Entity(tableName = "chat_user")
data class DBChatUser(
    @PrimaryKey
    var id: Long = 0,
    var titleAlias: String = "",
    var role: String = "",
    var userId: Long = 0,
    var chatRoomId: Long = 0,
    var createdAt: Date = Date(),
    var updatedAt: Date = Date(),
    var status: String? = null,
    var active: Boolean = false,
    var unreadCount: Int = 0,
    var chatRoomTitle: String = "",
    var avatar: String? = null,
    var name: String? = null,
    var interlocutor_name: String? = null
)
