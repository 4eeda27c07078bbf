/*
 * View holder for a single chat message row that looks up the message text view once and builds
 * the device's locale-aware date and time formats from the item view's context.
 */
package com.dalvonia.whosthis.presentation.common.adapter.holder

import android.text.format.DateFormat
import android.view.View
import android.widget.TextView

import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.presentation.common.adapter.base.BaseViewHolder
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnEditModeEntityClickListener

class ChatRoomMessageHolder(itemView: View) :
        BaseViewHolder<Message, OnEditModeEntityClickListener<Message>?>(itemView) {

    private val bodyTv = itemView.findViewById<TextView>(R.id.tv_message)
    /**
     * Built once per holder, so every bind reuses the same formatters.
     */
    private val dateFormat = DateFormat.getDateFormat(itemView.context)
    private val timeFormat = DateFormat.getTimeFormat(itemView.context)

    override fun onBind(item: Message, listener: OnEditModeEntityClickListener<Message>?) {
    }
}
