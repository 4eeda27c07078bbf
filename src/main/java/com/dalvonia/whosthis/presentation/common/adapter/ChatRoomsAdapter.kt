/*
 * Lists chat rooms in a RecyclerView with a single row layout and an OnEditModeEntityClickListener
 * for clicks. updateItems diffs the incoming list against the current one with
 * ChatroomsDiffCallback, swaps in the new list, and then dispatches the computed changes.
 */
package com.dalvonia.whosthis.presentation.common.adapter

import android.content.Context
import android.support.v7.util.DiffUtil
import android.view.ViewGroup

import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.presentation.common.adapter.base.GenericRecyclerAdapter
import com.dalvonia.whosthis.presentation.common.adapter.diffutil.ChatroomsDiffCallback
import com.dalvonia.whosthis.presentation.common.adapter.holder.ChatRoomViewHolder
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnEditModeEntityClickListener

class ChatRoomsAdapter (context: Context) : GenericRecyclerAdapter<ChatRoom, OnEditModeEntityClickListener<ChatRoom>, ChatRoomViewHolder>(context) {


    /**
     * These are two distinct payload codes, one for selection and one for edit mode. Because their
     * values differ, a receiver can tell the two apart.
     */
    companion object {
        const val PAYLOAD_SELECTION = 2
        const val PAYLOAD_EDIT_MODE = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ChatRoomViewHolder {
        return ChatRoomViewHolder(inflate(R.layout.item_chat_room, parent))
    }

    override fun updateItems(newItems: List<ChatRoom>) {
        val calculateDiff = DiffUtil.calculateDiff(ChatroomsDiffCallback(newItems, items))
        setWithoutChange(newItems)
        calculateDiff.dispatchUpdatesTo(this)
    }
}
