/*
 * Shows a chat's messages in a RecyclerView using three row kinds: day separators, inbound
 * messages and outbound messages. getItemViewType classifies each Message and returns a layout
 * resource id, which onCreateViewHolder inflates and wraps in the matching holder. updateItems
 * replaces the list and animates the change through DiffUtil.
 */
package com.dalvonia.whosthis.presentation.common.adapter

import android.content.Context
import android.support.v7.util.DiffUtil
import android.util.Log
import android.view.ViewGroup

import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.presentation.common.adapter.base.GenericRecyclerAdapter
import com.dalvonia.whosthis.presentation.common.adapter.diffutil.MessagesDiffCallback
import com.dalvonia.whosthis.presentation.common.adapter.holder.BaseChatHolder
import com.dalvonia.whosthis.presentation.common.adapter.holder.DaysSeparatorHolder
import com.dalvonia.whosthis.presentation.common.adapter.holder.InboxMessageHolder
import com.dalvonia.whosthis.presentation.common.adapter.holder.OutboxMessageHolder
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnRecyclerEntityClickListener

class ChatAdapter(context: Context) : GenericRecyclerAdapter<Message, OnRecyclerEntityClickListener<Message>, BaseChatHolder>(context) {

    /**
     * Each view type is the layout resource id itself, so onCreateViewHolder can inflate straight
     * from viewType. Any other value makes it throw IllegalArgumentException.
     */
    companion object {
        private val VIEW_TYPE_DAYS_SEPARATOR = R.layout.item_chat_days_separator
        private val VIEW_TYPE_MESSAGE_INBOX = R.layout.item_chat_mesage_inbox
        private val VIEW_TYPE_MESSAGE_OUTBOX = R.layout.item_chat_mesage_outbox
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseChatHolder {
        val view = inflate(viewType, parent)
        return when (viewType) {
            VIEW_TYPE_DAYS_SEPARATOR -> DaysSeparatorHolder(view)
            VIEW_TYPE_MESSAGE_INBOX -> InboxMessageHolder(view)
            VIEW_TYPE_MESSAGE_OUTBOX -> OutboxMessageHolder(view)
            else -> throw IllegalArgumentException("View type $viewType is not supported!")
        }
    }

    override fun getItemViewType(position: Int): Int {
        val message = getItem(position)
        // Messages with a negative id act as day separators
        return when {
            // Branches are checked in order, so a negative id wins even when inbox is true. For
            // example, id -1 with inbox true gives a separator, id null with inbox true gives an
            // inbox row, and id 7 with inbox false gives an outbox row.
            message.id != null && message.id!! < 0L -> VIEW_TYPE_DAYS_SEPARATOR
            message.inbox && (message.id == null || message.id!! >= 0L) -> VIEW_TYPE_MESSAGE_INBOX
            else -> VIEW_TYPE_MESSAGE_OUTBOX
        }
    }

    override fun updateItems(newItems: List<Message>) {
        Log.d("ChatAdapter", "updateItems: OLD= $items")
        Log.d("ChatAdapter", "updateItems: NEW= $newItems")
        // The diff is computed while the adapter still holds the old items. It is dispatched only
        // after setWithoutChange, so rows are rebound from the new list.
        val calculateDiff = DiffUtil.calculateDiff(MessagesDiffCallback(newItems, items))
        setWithoutChange(newItems)
        calculateDiff.dispatchUpdatesTo(this)
    }
}
