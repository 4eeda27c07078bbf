/*
 * Error consumer for subscriptions, and it only prints the throwable's stack trace.
 */
package com.dalvonia.whosthis.data.repo.chat

import io.reactivex.functions.Consumer

object PrintStackTraceConsumer : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
