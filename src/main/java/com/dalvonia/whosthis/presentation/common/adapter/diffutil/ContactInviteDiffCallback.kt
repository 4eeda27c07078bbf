/*
 * DiffUtil callback for invite contact lists: contacts are matched by raw phone, and a matched
 * contact is rebound when its name, formatted phone or selected flag changes.
 */
package com.dalvonia.whosthis.presentation.common.adapter.diffutil

import com.dalvonia.whosthis.data.models.contacts.AppContact

class ContactInviteDiffCallback(private val newItems: List<AppContact>,
                                       private val oldItems: List<AppContact>) : BaseDiffCallback<AppContact>(newItems, oldItems) {


    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition].phone == newItems[newItemPosition].phone
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // Comparing selected lets a contact that was just checked or unchecked redraw in place.
        return (oldItem.name == newItem.name
                && oldItem.phoneFormatted== newItem.phoneFormatted
                && oldItem.selected == newItem.selected)

    }
}
