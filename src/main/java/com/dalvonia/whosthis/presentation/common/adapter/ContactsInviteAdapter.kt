/*
 * Lists contacts to invite with the item_contact_invite layout and an edit-mode aware click
 * listener. updateItems diffs against the current items with ContactInviteDiffCallback, swaps in
 * the new list, and then dispatches the changes.
 */
package com.dalvonia.whosthis.presentation.common.adapter

import android.content.Context
import android.support.v7.util.DiffUtil
import android.view.ViewGroup

import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.presentation.common.adapter.base.GenericRecyclerAdapter
import com.dalvonia.whosthis.presentation.common.adapter.diffutil.ContactInviteDiffCallback
import com.dalvonia.whosthis.presentation.common.adapter.holder.ContactInviteViewHolder
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnEditModeEntityClickListener

class ContactsInviteAdapter (context: Context) : GenericRecyclerAdapter<AppContact, OnEditModeEntityClickListener<AppContact>, ContactInviteViewHolder>(context) {


    /**
     * These payload codes use 1 for edit mode and 2 for deselecting. The same values appear in
     * ChatRoomsAdapter, where 2 means selection instead, so a code only has meaning together with
     * its adapter.
     */
    companion object {
        const val PAYLOAD_DESELECT = 2
        const val PAYLOAD_EDIT_MODE = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ContactInviteViewHolder {
        return ContactInviteViewHolder(inflate(R.layout.item_contact_invite, parent))
    }

    override fun updateItems(newItems: List<AppContact>) {
        val calculateDiff = DiffUtil.calculateDiff(ContactInviteDiffCallback(newItems, items))
        setWithoutChange(newItems)
        calculateDiff.dispatchUpdatesTo(this)
    }
}
