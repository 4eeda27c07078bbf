/*
 * Binds one contact row in a selectable invite list, showing the name, the formatted phone number
 * and a check box that mirrors the item's selected flag. A full bind sets these values. When a
 * listener is given, a row click toggles the box and reports the new state. A bind with payloads
 * leaves the text alone and only shows or hides the box from the listener's editMode, or clears
 * it.
 */
package com.dalvonia.whosthis.presentation.common.adapter.holder

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.presentation.common.adapter.ContactsInviteAdapter
import com.dalvonia.whosthis.presentation.common.adapter.base.BaseViewHolder
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnEditModeEntityClickListener

class ContactInviteViewHolder(itemView: View) : BaseViewHolder<AppContact, OnEditModeEntityClickListener<AppContact>>(itemView) {

    private val name = itemView.findViewById<TextView>(R.id.tv_name)
    private val phone = itemView.findViewById<TextView>(R.id.tv_phone)
    private val check = itemView.findViewById<CheckBox>(R.id.check)

    override fun onBind(item: AppContact, listener: OnEditModeEntityClickListener<AppContact>?) {
        name?.text = item.name
        phone?.text = item.phoneFormatted
        check?.isChecked = item.selected
        listener?.let {
            itemView?.setOnClickListener {
                // The box is toggled before onItemSelect is called, so the listener gets the state
                // just shown. A box that is not there counts as unchecked.
                check?.isChecked = !(check?.isChecked ?: false)
                listener.onItemSelect(item, check.isChecked)
            }
        }
    }

    override fun onBind(item: AppContact, listener: OnEditModeEntityClickListener<AppContact>?, payloads: MutableList<Any>?) {
        // Null or empty payloads mean a full rebind, which also sets up the click handler again.
        if (payloads.isNullOrEmpty()) {
            onBind(item, listener)
        } else {
            payloads.map {
                when (it) {
                    ContactsInviteAdapter.PAYLOAD_EDIT_MODE -> check?.visibility = if (listener?.editMode == true) View.VISIBLE else View.GONE
                    // This only unticks the box; item.selected is not changed here.
                    ContactsInviteAdapter.PAYLOAD_DESELECT -> check?.isChecked = false
                }
            }
        }
    }
}
