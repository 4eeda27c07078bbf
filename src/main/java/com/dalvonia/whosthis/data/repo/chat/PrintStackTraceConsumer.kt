package com.dalvonia.whosthis.data.repo.chat

import io.reactivex.functions.Consumer

object PrintStackTraceConsumer : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(it: Throwable) {
        // Only prints the stack trace; the error is not rethrown or reported.
        it.printStackTrace()
    }
}
