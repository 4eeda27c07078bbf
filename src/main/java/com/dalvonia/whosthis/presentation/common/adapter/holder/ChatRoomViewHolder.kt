/*
 * Binds a chat room row with its title, last message, update time, unread badge and an edit-mode
 * checkbox. Views, formats, colors and title sizes are resolved once per holder and reused across
 * binds. The payload overload applies partial updates for edit mode and selection and otherwise
 * falls back to the full onBind. The listener's editMode flag chooses between the checkbox and
 * badge layouts, and the listener also receives long clicks and taps.
 */
package com.dalvonia.whosthis.presentation.common.adapter.holder

import android.support.v4.content.ContextCompat
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.presentation.common.adapter.ChatRoomsAdapter
import com.dalvonia.whosthis.presentation.common.adapter.base.BaseViewHolder
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnEditModeEntityClickListener

import java.util.Date

class ChatRoomViewHolder(itemView: View) :
        BaseViewHolder<ChatRoom, OnEditModeEntityClickListener<ChatRoom>?>(itemView) {

    private val chatId: TextView? = itemView.findViewById(R.id.tv_chat_id)
    private val message: TextView? = itemView.findViewById(R.id.tv_message)
    private val dateTime: TextView? = itemView.findViewById(R.id.tv_date_time)
    private val unreadCount: TextView? = itemView.findViewById(R.id.tv_unread_count)
    private val chevron: ImageView? = itemView.findViewById(R.id.imageView2)
    private val check: CheckBox? = itemView.findViewById(R.id.check)
    /**
     * Rooms updated today show only the time and older ones only the date, both following the
     * device's locale and 12/24-hour setting.
     */
    private val todayFormat = DateFormat.getTimeFormat(itemView.context)
    private val anotherDayFormat = DateFormat.getDateFormat(itemView.context)
    private val colorMy = ContextCompat.getColor(itemView.context, R.color.white)
    private val colorAnonymous = ContextCompat.getColor(itemView.context, R.color.color_green)
    /**
     * getDimension returns pixels, which is why onBind sets sizes with COMPLEX_UNIT_PX rather than
     * the default sp unit.
     */
    private val titleFontSizeMy = itemView.context.resources.getDimension(R.dimen.font_size_normal)
    private val titleFontSizeAnonymous = itemView.context.resources.getDimension(R.dimen.font_size_small)

    override fun onBind(item: ChatRoom, listener: OnEditModeEntityClickListener<ChatRoom>?, payloads: MutableList<Any>?) {
        // A null or empty payload list makes this check false, so the row gets a full bind; a list
        // such as [PAYLOAD_SELECTION] only updates the checkbox.
        if (payloads?.isEmpty() == false) {
            payloads.map {
                // 1: edit mode changed, 2: selection changed
                when (it) {
                    ChatRoomsAdapter.PAYLOAD_EDIT_MODE -> {
                        listener?.let {
                            // Entering edit mode swaps the unread badge and chevron for the
                            // checkbox, and leaving it restores them; with no listener nothing
                            // changes.
                            when(it.editMode) {
                                true -> showCheckBox(item)

                                false ->showUnreadCount(item)
                            }
                        }
                    }
                    ChatRoomsAdapter.PAYLOAD_SELECTION -> {
                        check?.isChecked = item.selected
                    }
                    else -> {
                        // Any unrecognized payload falls back to the unread-count layout, which
                        // also hides the checkbox.
                        showUnreadCount(item)
                    }
                }
            }
        } else {
            onBind(item, listener)
        }
    }

    override fun onBind(item: ChatRoom, listener: OnEditModeEntityClickListener<ChatRoom>?) {
        chatId?.text = item.title
        message?.text = item.lastMessageBody
        dateTime?.text = getFormattedDateTime(item.updatedAt)
        // Own chats get a white title at normal size and others a green title at the smaller size;
        // both branches set both values, so a recycled row drops the previous room's styling.
        when (item.isMyChat) {
            true -> {
                chatId?.setTextColor(colorMy)
                chatId?.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSizeMy)
            }
            false -> {
                chatId?.setTextColor(colorAnonymous)
                chatId?.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSizeAnonymous)
            }
        }

        listener?.let {
            when (it.editMode) {
                true-> {
                    showCheckBox(item)
                }
                false-> {
                    showUnreadCount(item)
                }
            }

            itemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(view: View): Boolean {
                    return listener.onItemLongClick(item)
                }
            })

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // In edit mode a tap flips the checkbox first, so onItemSelect receives the
                    // new state; outside edit mode it reports the checkbox's current state, or
                    // false when the layout has no checkbox.
                    if (listener.editMode) {
                        check?.isChecked = !check!!.isChecked
                    }
                    listener.onItemSelect(item, check?.isChecked ?: false)
                }
            })
        }
    }

    private fun getFormattedDateTime(date: Date): String {
        return if (DateUtils.isToday(date.time)) {
            todayFormat.format(date)
        } else {
            anotherDayFormat.format(date)
        }
    }

    private fun showCheckBox(item: ChatRoom) {
        check?.isChecked = item.selected
        check?.visibility = View.VISIBLE
        chevron?.visibility = View.GONE
        unreadCount?.visibility = View.GONE
    }

    private fun showUnreadCount(item: ChatRoom) {
        check?.visibility = View.GONE
        chevron?.visibility = View.VISIBLE

        // A count of 3 shows the text 3; zero or a negative count hides the badge.
        if (item.unreadMessagesCount > 0) {
            unreadCount?.text = item.unreadMessagesCount.toString()
            unreadCount?.visibility = View.VISIBLE
        } else {
            unreadCount?.visibility = View.GONE
        }
    }
}
