package com.dalvonia.whosthis.presentation.common.adapter.diffutil

import com.dalvonia.whosthis.data.models.chat.message.Message

class MessagesDiffCallback(private val newItems: List<Message>,
                           private val oldItems: List<Message>) : BaseDiffCallback<Message>(newItems, oldItems) {

    /**
     * Messages are matched by uuid, so a changed body or a flipped failedToSend rebinds the same
     * row instead of moving it.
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
                && oldItem.inbox == newItem.inbox)

    }
}
