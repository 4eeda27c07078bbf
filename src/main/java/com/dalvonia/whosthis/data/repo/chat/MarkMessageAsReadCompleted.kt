/*
 * Success consumer that discards its Unit value, so completion has no effect.
 */
package com.dalvonia.whosthis.data.repo.chat

import io.reactivex.functions.Consumer

internal object MarkMessageAsReadCompleted : Consumer<Unit> {
    override fun accept(unit: Unit) {
        // ignore
    }
}
