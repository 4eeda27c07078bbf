/*
 * Error consumer that only prints each Throwable's stack trace.
 */
package com.dalvonia.whosthis.data.repo.chat

import io.reactivex.functions.Consumer

internal object LoadDiffErrorPrinter : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
