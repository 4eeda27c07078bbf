/*
 * RxJava Consumer that prints the stack trace of every error it receives.
 */
package com.dalvonia.whosthis.data.repo.chat

import io.reactivex.functions.Consumer

internal object MarkMessageAsReadByUuidErrorPrinter : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
