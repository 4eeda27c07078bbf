package com.dalvonia.whosthis.presentation.common.adapter.listener

/**
 * Listener of rows that can be selected: editMode tells whether the list shows check boxes.
 */
interface OnEditModeEntityClickListener<in T> : BaseRecyclerListener {
    val editMode: Boolean

    /**
     * Returns true when the long click was consumed.
     */
    fun onItemLongClick(item: T): Boolean

    fun onItemSelect(item: T, selected: Boolean)
}
