/*
 * Groups messages into a map keyed by chatRoomId; groupBy keeps each room's messages in input
 * order and orders keys by first appearance.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.data.models.chat.message.Message
import io.reactivex.functions.Function

internal object MessagesByChatRoomId :
    Function<List<Message>, Map<Long, List<Message>>> {
    override fun apply(messages: List<Message>): Map<Long, List<Message>> {
        return messages.groupBy { it.chatRoomId }
    }
}
