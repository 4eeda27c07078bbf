/*
 * Prints the stack trace of each Throwable passed to it and does not rethrow it.
 */
package com.dalvonia.whosthis.data.repo.chat

import io.reactivex.functions.Consumer

internal object MarkMessageAsReadByIdErrorPrinter : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
