package com.dalvonia.whosthis.presentation.common.adapter

import android.content.Context
import android.support.v7.util.DiffUtil
import android.view.ViewGroup

import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.presentation.common.adapter.base.GenericRecyclerAdapter
import com.dalvonia.whosthis.presentation.common.adapter.diffutil.ChatroomsDiffCallback
import com.dalvonia.whosthis.presentation.common.adapter.holder.ChatRoomViewHolder

class ChatRoomsAdapter (context: Context) : GenericRecyclerAdapter(context) {


    /**
     * Payload codes for partial rebinds. The values only need to differ from each other within
     * this adapter.
     */
    companion object {
        const val PAYLOAD_SELECTION = 2
        const val PAYLOAD_EDIT_MODE = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ChatRoomViewHolder {
        return ChatRoomViewHolder(inflate(R.layout.item_chat_room, parent))
    }

    override fun <T : Any?> updateItems(newItems: List<T>) {
        // Diff against the old items first, then replace them, then dispatch; any other order
        // loses the changes.
        val calculateDiff = DiffUtil.calculateDiff(ChatroomsDiffCallback(newItems, getItems()))
        setWithoutChange(newItems)
        calculateDiff.dispatchUpdatesTo(this)
    }
}
