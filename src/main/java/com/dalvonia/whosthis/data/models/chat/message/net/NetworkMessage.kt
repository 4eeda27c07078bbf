/*
 * Carries one chat message from the network: its ids, body text, sender and room ids, timestamps
 * and its view records.
 */
package com.dalvonia.whosthis.data.models.chat.message.net

import java.util.Date

data class NetworkMessage(
        val id: Long,
        val uuid: String,
        val body: String,
        var chatUserId: Long,
        var chatRoomId: Long,
        var createdAt: Date,
        var updatedAt: Date,
        var views: List<NetworkMessageView>
) {
}
