/*
 * Base holder for contact rows that show one label and report row clicks to the listener.
 * ContactViewHolder inherits this binding as it is.
 */
package com.dalvonia.whosthis.presentation.common.adapter.holder

import android.view.View
import android.widget.TextView

import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.presentation.common.adapter.base.BaseViewHolder
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnRecyclerEntityClickListener

abstract class FlavorContactViewHolder(itemView: View) : BaseViewHolder<AppContact, OnRecyclerEntityClickListener<AppContact>>(itemView) {

    private val name = itemView.findViewById<TextView>(R.id.tv_name)

    override fun onBind(item: AppContact, listener: OnRecyclerEntityClickListener<AppContact>?) {
        // A null, empty or whitespace-only title falls back to the raw phone. For example, a title
        // of " " shows the phone number instead.
        name?.text = if (item.title.isNullOrBlank()) item.phone else item.title
        listener?.let {
            itemView.setOnClickListener { view ->
                listener.onItemClick(item)
            }
        }
    }
}
