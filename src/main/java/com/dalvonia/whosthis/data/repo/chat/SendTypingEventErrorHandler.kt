/*
 * When sending a typing event fails, repairs the repository's sendTypingEventSet: it adds the
 * previous event back if there was one, and otherwise removes every entry for chatRoomId.
 */
package com.dalvonia.whosthis.data.repo.chat

import io.reactivex.functions.Consumer

internal class SendTypingEventErrorHandler(
    private val repository: ChatRepositoryImpl,
    private val previous: ChatRepositoryImpl.SendTypingEvent?,
    private val chatRoomId: Long
) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        if (previous != null) {
            repository.sendTypingEventSet.add(previous)
        } else {
            repository.sendTypingEventSet.removeAll { it.chatRoomId == chatRoomId }
        }
    }
}
