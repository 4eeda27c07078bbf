/*
 * Binds an outgoing chat message row with its body, its time and a colored delivery status. The
 * status comes from failedToSend, isSent and isSeen, checked in that order. Only a failed message
 * gets a row click. That click hands the message to the listener and switches the label to sending
 * at once.
 */
package com.dalvonia.whosthis.presentation.common.adapter.holder

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnRecyclerEntityClickListener

class OutboxMessageHolder(itemView: View) : BaseChatHolder(itemView) {

    private val tvMessage = itemView.findViewById<TextView>(R.id.tv_message)
    private val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
    private val tvStatus = itemView.findViewById<TextView>(R.id.tv_status)
    private val timeFormat = android.text.format.DateFormat.getTimeFormat(itemView.context)
    private val textColorOk = ContextCompat.getColor(itemView.context, R.color.color_green)
    private val textColorError = ContextCompat.getColor(itemView.context, R.color.red)

    override fun onBind(item: Message, listener: OnRecyclerEntityClickListener<Message>?) {
        tvMessage?.text = item.body
        tvTime?.text = timeFormat.format(item.createdAt)

        // This clears a handler left from an earlier bind of a recycled row, so only rows that are
        // failed now stay clickable.
        itemView?.setOnClickListener(null)

        // Failure wins over every other state, and a message flagged both sent and seen shows as
        // seen.
        when {
            item.failedToSend -> {
                tvStatus?.setText(R.string.msg_failed_to_send)
                tvStatus?.setTextColor(textColorError)
                itemView?.setOnClickListener {
                    listener?.onItemClick(item)
                    // The label changes here before any new state arrives. Its color stays red
                    // until the next bind sets it green.
                    tvStatus?.setText(R.string.msg_sending)
                }
            }
            item.isSent && !item.isSeen -> {
                tvStatus?.setText(R.string.msg_sent)
                tvStatus?.setTextColor(textColorOk)
            }
            item.isSeen -> {
                tvStatus?.setText(R.string.msg_seen)
                tvStatus?.setTextColor(textColorOk)
            }
            else -> {
                // A message that is neither failed, sent nor seen shows as still sending, in the
                // same green as the success states.
                tvStatus?.setText(R.string.msg_sending)
                tvStatus?.setTextColor(textColorOk)
            }
        }

    }
}
