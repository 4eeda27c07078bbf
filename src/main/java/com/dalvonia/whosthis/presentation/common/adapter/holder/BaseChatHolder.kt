/*
 * Abstract view holder base that fixes the bound item type to Message and the listener to a
 * nullable OnRecyclerEntityClickListener of Message.
 */
package com.dalvonia.whosthis.presentation.common.adapter.holder

import android.view.View

import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.presentation.common.adapter.base.BaseViewHolder
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnRecyclerEntityClickListener

abstract class BaseChatHolder(itemView: View) : BaseViewHolder<Message, OnRecyclerEntityClickListener<Message>?>(itemView)
