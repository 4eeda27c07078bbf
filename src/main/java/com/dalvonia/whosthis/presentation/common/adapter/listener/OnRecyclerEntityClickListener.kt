package com.dalvonia.whosthis.presentation.common.adapter.listener

/**
 * Gets the item of a tapped row.
 */
interface OnRecyclerEntityClickListener<in T> : BaseRecyclerListener {
    fun onItemClick(item: T)
}
