/*
 * DiffUtil callback for chat room lists: rooms are matched by id, and a matched room is redrawn
 * only when its title, update time, last message body or unread count differs.
 */
package com.dalvonia.whosthis.presentation.common.adapter.diffutil

import com.dalvonia.whosthis.data.models.chat.room.ChatRoom

class ChatroomsDiffCallback(private val newItems: List<ChatRoom>,
                            private val oldItems: List<ChatRoom>) : BaseDiffCallback<ChatRoom>(newItems, oldItems) {


    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition].id == newItems[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // Other fields such as selected are not compared, so a selection change alone does not
        // make this room count as changed.
        return (oldItem.title == newItem.title
                && oldItem.updatedAt == newItem.updatedAt
                && oldItem.lastMessageBody == newItem.lastMessageBody
                && oldItem.unreadMessagesCount == newItem.unreadMessagesCount)


    }
}
