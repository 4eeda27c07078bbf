/*
 * Error handler for room creation: it prints the stack trace and reports Error.UNKNOWN whatever
 * the throwable was.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.Error
import io.reactivex.functions.Consumer

class CreateChatRoomOnError(private val action: CreateChatRoomAction) : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(err: Throwable) {
        err.printStackTrace()
        action.onError(Error.UNKNOWN)
    }
}
