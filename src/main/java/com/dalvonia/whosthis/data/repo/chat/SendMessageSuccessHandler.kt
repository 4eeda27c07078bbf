/*
 * Calls the onSuccess callback once per emitted Message; the message value itself is not read.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.data.models.chat.message.Message
import io.reactivex.functions.Consumer

internal class SendMessageSuccessHandler(private val onSuccess: () -> Unit) : Consumer<Message> {
    override fun accept(message: Message) {
        onSuccess()
    }
}
