/*
 * Binds an incoming chat message row with its body text and the time of createdAt. The listener is
 * ignored, so these rows take no clicks.
 */
package com.dalvonia.whosthis.presentation.common.adapter.holder

import android.view.View
import android.widget.TextView

import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnRecyclerEntityClickListener

class InboxMessageHolder(itemView: View) : BaseChatHolder(itemView) {

    private val tvMessage = itemView.findViewById<TextView>(R.id.tv_message)
    private val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
    /**
     * The time format follows the device's 12- or 24-hour setting as read when the holder is
     * created.
     */
    private val timeFormat = android.text.format.DateFormat.getTimeFormat(itemView.context)

    override fun onBind(item: Message, listener: OnRecyclerEntityClickListener<Message>?) {
        tvMessage?.text = item.body
        tvTime?.text = timeFormat.format(item.createdAt)
    }

}
