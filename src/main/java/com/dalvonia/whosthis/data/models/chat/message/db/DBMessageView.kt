/*
 * Room entity for one message_view row, holding a message id and chat user id, with timestamps
 * that default to the time of construction.
 */
package com.dalvonia.whosthis.data.models.chat.message.db

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import java.util.Date

@Entity(tableName = "message_view")
data class DBMessageView(

    @PrimaryKey(autoGenerate = true)
    var id: Long? = null,

    var messageId: Long = 0,

    var chatUserId: Long = 0,
    var createdAt: Date = Date(),
    var updatedAt: Date = Date()
)
