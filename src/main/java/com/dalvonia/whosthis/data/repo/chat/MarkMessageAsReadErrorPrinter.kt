package com.dalvonia.whosthis.data.repo.chat

import io.reactivex.functions.Consumer

internal object MarkMessageAsReadErrorPrinter : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // Failure is only printed; nothing is retried or rolled back here.
        e.printStackTrace()
    }
}
