/*
 * Orders messages by createdAt, oldest first, using compareValues, which ranks a null before any
 * value if the type allows null.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.data.models.chat.message.Message

internal class MessageCreatedAtComparator : Comparator<Message> {
    override fun compare(a: Message, b: Message): Int {
        return compareValues(a.createdAt, b.createdAt)
    }
}
