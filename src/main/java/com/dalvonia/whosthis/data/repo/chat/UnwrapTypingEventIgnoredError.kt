/*
 * Error consumer that drops each Throwable without logging or rethrowing it.
 */
package com.dalvonia.whosthis.data.repo.chat

import io.reactivex.functions.Consumer

internal object UnwrapTypingEventIgnoredError : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // ignore error
    }
}
