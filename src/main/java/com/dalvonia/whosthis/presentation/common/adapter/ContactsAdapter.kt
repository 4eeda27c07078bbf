/*
 * Shows AppContact rows on top of LivePaginationAdapter, using the item_contact layout and a
 * per-contact click listener. updateItems diffs the new list with ContactInviteDiffCallback before
 * the stored items are replaced. It then dispatches the resulting inserts, removals and changes,
 * so only the affected rows rebind.
 */
package com.dalvonia.whosthis.presentation.common.adapter

import android.content.Context
import android.support.v7.util.DiffUtil
import android.view.ViewGroup

import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.presentation.common.adapter.base.LivePaginationAdapter
import com.dalvonia.whosthis.presentation.common.adapter.diffutil.ContactInviteDiffCallback
import com.dalvonia.whosthis.presentation.common.adapter.holder.ContactViewHolder
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnRecyclerEntityClickListener

class ContactsAdapter (context: Context) : LivePaginationAdapter<AppContact, OnRecyclerEntityClickListener<AppContact>, ContactViewHolder>(context) {


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ContactViewHolder {
        return ContactViewHolder(inflate(R.layout.item_contact, parent))
    }

    /**
     * Diffing has to see the old items, so it runs before setWithoutChange replaces them.
     */
    override fun updateItems(newItems: List<AppContact>) {
        val calculateDiff = DiffUtil.calculateDiff(ContactInviteDiffCallback(newItems, items))
        setWithoutChange(newItems)
        calculateDiff.dispatchUpdatesTo(this)
    }

}
