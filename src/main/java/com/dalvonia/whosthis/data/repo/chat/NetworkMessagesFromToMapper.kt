/*
 * Converts a list of network messages into domain Message models as an RxJava Function, making the
 * same NetworkMessageMapper call as NetworkMessagesFromMapper.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.data.models.chat.message.mapper.NetworkMessageMapper
import com.dalvonia.whosthis.data.models.chat.message.net.NetworkMessage
import io.reactivex.functions.Function

object NetworkMessagesFromToMapper : Function<List<NetworkMessage>, List<Message>> {
    @Throws(Exception::class)
    override fun apply(messages: List<NetworkMessage>): List<Message> {
        return NetworkMessageMapper.mapTo(messages)
    }
}
