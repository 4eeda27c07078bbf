/*
 * Defines the Room table chat_room, which stores a chat room's title, timestamps, last message
 * reference and its block and hide flags.
 */
package com.dalvonia.whosthis.data.models.chat.room.db

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import java.util.Date

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor.
 */
@Entity(tableName = "chat_room")
data class DBChatRoom(
    @PrimaryKey
    var id: Long = 0,
    var title: String? = null,
    var createdAt: Date = Date(),
    var updatedAt: Date = Date(),
    var lastMessageBody: String? = null,
    var lastMessageId: Long? = null,
    var name: String? = null,
    var isBlocked: Boolean = false,
    var isHidden: Boolean = false,
    var interLocatorName: String? = null
)
