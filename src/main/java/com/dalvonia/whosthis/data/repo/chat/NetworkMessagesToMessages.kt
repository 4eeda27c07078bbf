/*
 * Maps a list of NetworkMessage objects to Message models for an RxJava map operator, passing the
 * full list to NetworkMessageMapper.mapTo in one call.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.data.models.chat.message.mapper.NetworkMessageMapper
import com.dalvonia.whosthis.data.models.chat.message.net.NetworkMessage
import io.reactivex.functions.Function

internal object NetworkMessagesToMessages :
    Function<List<NetworkMessage>, List<Message>> {
    override fun apply(messages: List<NetworkMessage>): List<Message> {
        return NetworkMessageMapper.mapTo(messages)
    }
}
