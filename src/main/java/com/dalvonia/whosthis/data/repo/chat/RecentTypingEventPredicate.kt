/*
 * Filters typing events by age.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.data.models.typing.TypingEvent
import io.reactivex.functions.Predicate

object RecentTypingEventPredicate : Predicate<TypingEvent> {
    @Throws(Exception::class)
    override fun test(event: TypingEvent): Boolean {
        // An event created at 10,000 ms passes while the current time is below 16,000 and fails
        // from 16,000 on.
        return event.createdAt.time + 6_000 > System.currentTimeMillis()
    }
}
