/*
 * Room entity for one row of the message table, with nested holders pairing a message id with its
 * uuid or with a view count.
 */
package com.dalvonia.whosthis.data.models.chat.message.db

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import java.util.Date

@Entity(tableName = "message")
data class DBMessage(

    @PrimaryKey(autoGenerate = true)
    var id: Long? = null,

    var serverId: Long = 0,
    var uuid: String = "",

    var body: String = "",
    var chatUserId: Long = 0,
    var chatRoomId: Long = 0,

    var failedToSend: Boolean = false,
    var createdAt: Date = Date(),
    var updatedAt: Date = Date()
){

    data class MessagePair(var id: Long, var uuid: String)
    data class MessageViewPair(var messageId: Long, var viewCount: Long)
}
