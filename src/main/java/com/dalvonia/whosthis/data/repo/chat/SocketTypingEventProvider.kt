/*
 * Returns the SocketTypingEvent fixed at construction on every call, so RxJava can build a source
 * from a Callable.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.data.models.typing.socket.SocketTypingEvent
import java.util.concurrent.Callable

internal class SocketTypingEventProvider(private val socketTypingEvent: SocketTypingEvent)
    : Callable<SocketTypingEvent> {
    override fun call(): SocketTypingEvent {
        return socketTypingEvent
    }
}
