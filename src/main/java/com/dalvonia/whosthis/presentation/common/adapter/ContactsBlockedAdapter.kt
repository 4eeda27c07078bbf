/*
 * Uses the same row layout and holder as ContactsAdapter and is also paged through
 * LivePaginationAdapter. The only difference in this code is the diff rule: updateItems compares
 * the lists with ContactBlockedDiffCallback, then replaces the items and dispatches the result to
 * the RecyclerView.
 */
package com.dalvonia.whosthis.presentation.common.adapter

import android.content.Context
import android.support.v7.util.DiffUtil
import android.view.ViewGroup

import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.presentation.common.adapter.base.LivePaginationAdapter
import com.dalvonia.whosthis.presentation.common.adapter.diffutil.ContactBlockedDiffCallback
import com.dalvonia.whosthis.presentation.common.adapter.holder.ContactViewHolder
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnRecyclerEntityClickListener

class ContactsBlockedAdapter(context: Context) : LivePaginationAdapter<AppContact, OnRecyclerEntityClickListener<AppContact>, ContactViewHolder>(context) {


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ContactViewHolder {
        return ContactViewHolder(inflate(R.layout.item_contact, parent))
    }

    /**
     * The computed diff is dispatched after the list swap, so rebinding reads the new items.
     */
    override fun updateItems(newItems: List<AppContact>) {
        val calculateDiff = DiffUtil.calculateDiff(ContactBlockedDiffCallback(newItems, items))
        setWithoutChange(newItems)
        calculateDiff.dispatchUpdatesTo(this)
    }

}
