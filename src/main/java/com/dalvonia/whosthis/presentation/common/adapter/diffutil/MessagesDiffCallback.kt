package com.dalvonia.whosthis.presentation.common.adapter.diffutil

import com.dalvonia.whosthis.data.models.chat.message.Message

class MessagesDiffCallback(private val newItems: List<Message>,
                           private val oldItems: List<Message>) : BaseDiffCallback<Message>(newItems, oldItems) {

    /**
     * Messages are matched by uuid, so a changed body, a flipped failedToSend or a new sent or
     * seen state rebinds the same row instead of moving it.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition].uuid == newItems[newItemPosition].uuid
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        return (oldItem.createdAt == newItem.createdAt
                && oldItem.body == newItem.body
                && oldItem.failedToSend == newItem.failedToSend
                && oldItem.inbox == newItem.inbox
                && oldItem.isSent == newItem.isSent
                && oldItem.isSeen == newItem.isSeen)

    }
}
