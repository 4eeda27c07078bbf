/*
 * Shows AppContact rows in an editable form with ContactEditViewHolder and reports actions through
 * an OnEditListener rather than a per-entity click listener. updateItems reuses
 * ContactInviteDiffCallback, so contacts are matched the same way as in the invite list.
 */
package com.dalvonia.whosthis.presentation.common.adapter

import android.content.Context
import android.support.v7.util.DiffUtil
import android.view.ViewGroup

import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.presentation.common.adapter.base.GenericRecyclerAdapter
import com.dalvonia.whosthis.presentation.common.adapter.diffutil.ContactInviteDiffCallback
import com.dalvonia.whosthis.presentation.common.adapter.holder.ContactEditViewHolder
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnEditListener

class ContactsEditAdapter(context: Context) : GenericRecyclerAdapter<AppContact, OnEditListener, ContactEditViewHolder>(context) {


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ContactEditViewHolder {
        // Unlike the other adapters here, this call passes an explicit false as the third inflate
        // argument.
        return ContactEditViewHolder(inflate(R.layout.item_contact_edit, parent, false))
    }

    override fun updateItems(newItems: List<AppContact>) {
        val calculateDiff = DiffUtil.calculateDiff(ContactInviteDiffCallback(newItems, items))
        setWithoutChange(newItems)
        calculateDiff.dispatchUpdatesTo(this)
    }

}
