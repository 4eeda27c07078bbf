/*
 * Holds a chat room as exchanged over the network; the title may be absent, and the last message
 * comes both as a nested object and as separate id and body fields.
 */
package com.dalvonia.whosthis.data.models.chat.room.net

import com.dalvonia.whosthis.data.models.chat.message.net.NetworkMessage
import com.dalvonia.whosthis.data.models.chat.user.net.NetworkChatUser
import java.util.Date

data class NetworkChatRoom(
    val id: Long,
    val title: String?,
    val createdAt: Date,
    val updatedAt: Date,
    val lastMessage: NetworkMessage?,
    val lastMessageId: Long?,
    val lastMessageBody: String?,
    var chatUsers: List<NetworkChatUser>
)
