/*
 * Runs the given onSuccess callback each time a Message is emitted and never reads the message
 * itself.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.data.models.chat.message.Message
import io.reactivex.functions.Consumer

internal class ResendMessageSuccessHandler(private val onSuccess: () -> Unit) : Consumer<Message> {
    override fun accept(message: Message) {
        onSuccess()
    }
}
