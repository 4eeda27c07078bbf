/*
 * Prints the stack trace of each Throwable it receives and does nothing else with it.
 */
package com.dalvonia.whosthis.data.repo.chat

import io.reactivex.functions.Consumer

internal object LoadChatRoomMessagesPagedErrorPrinter : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
