/*
 * Turns expanded network messages into MessageView models in two steps: each item is first reduced
 * with toNetworkMessageView, then the whole reduced list goes to NetworkMessageViewMapper.mapTo.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.data.models.chat.message.MessageView
import com.dalvonia.whosthis.data.models.chat.message.mapper.NetworkMessageViewMapper
import com.dalvonia.whosthis.data.models.chat.message.net.NetworkMessageViewExpanded
import io.reactivex.functions.Function

internal object NetworkMessagesToMessageViews :
    Function<List<NetworkMessageViewExpanded>, List<MessageView>> {
    override fun apply(messages: List<NetworkMessageViewExpanded>): List<MessageView> {
        return messages
            .map { it.toNetworkMessageView() }
            .let { NetworkMessageViewMapper.mapTo(it) }
    }
}
