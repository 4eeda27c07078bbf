package com.dalvonia.whosthis.presentation.common.adapter

import android.content.Context
import android.support.v7.util.DiffUtil
import android.view.ViewGroup

import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.presentation.common.adapter.base.GenericRecyclerAdapter
import com.dalvonia.whosthis.presentation.common.adapter.diffutil.ContactInviteDiffCallback
import com.dalvonia.whosthis.presentation.common.adapter.holder.ContactEditViewHolder

/**
 * Reuses ContactInviteDiffCallback, so edit rows are compared the same way as invite rows.
 */
class ContactsEditAdapter(context: Context) : GenericRecyclerAdapter(context) {


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ContactEditViewHolder {
        // Unlike the other adapters here, this passes an explicit third argument to inflate.
        return ContactEditViewHolder(inflate(R.layout.item_contact_edit, parent, false))
    }

    override fun <T : Any?> updateItems(newItems: List<T>) {
        // Diff first, swap the items, then dispatch so only the changed rows rebind.
        val calculateDiff = DiffUtil.calculateDiff(ContactInviteDiffCallback(newItems, getItems()))
        setWithoutChange(newItems)
        calculateDiff.dispatchUpdatesTo(this)
    }

}
