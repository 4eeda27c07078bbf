/*
 * DiffUtil callback for blocked contact lists that uses the contact name as both identity and
 * content, so two entries with the same name count as the same, unchanged row.
 */
package com.dalvonia.whosthis.presentation.common.adapter.diffutil

import com.dalvonia.whosthis.data.models.contacts.AppContact

class ContactBlockedDiffCallback(private val newItems: List<AppContact>,
                                 private val oldItems: List<AppContact>) : BaseDiffCallback<AppContact>(newItems, oldItems) {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition].name == newItems[newItemPosition].name
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        return (oldItem.name == newItem.name)
    }
}
