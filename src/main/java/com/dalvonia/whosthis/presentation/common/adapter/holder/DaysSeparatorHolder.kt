/*
 * Binds a date separator row in a chat list, showing the day of the message's createdAt. A message
 * from today shows the localized "today" text, and any other day uses a fixed day, month and year
 * pattern.
 */
package com.dalvonia.whosthis.presentation.common.adapter.holder

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView

import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnRecyclerEntityClickListener

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DaysSeparatorHolder(itemView: View) : BaseChatHolder(itemView) {

    private val dateTv: TextView? = itemView.findViewById(R.id.tv_date)
    /**
     * This is a two-digit day, a short month name and a four-digit year, fixed to the default
     * locale when the holder is created.
     */
    private val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

    override fun onBind(item: Message, listener: OnRecyclerEntityClickListener<Message>?) {
        dateTv?.text = getFormattedDate(item.createdAt)
    }

    private fun getFormattedDate(date: Date): String {
        // isToday checks against the device's current day at bind time, so a row bound before
        // midnight keeps saying today until it is bound again.
        return if (DateUtils.isToday(date.time)) {
            itemView.context.getString(R.string.text_today)
        } else {
            dateFormat.format(date)
        }
    }
}
