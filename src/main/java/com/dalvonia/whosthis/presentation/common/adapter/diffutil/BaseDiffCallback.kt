/*
 * Abstract DiffUtil callback that stores the new and old lists (note the new list comes first in
 * the constructor) and reports their sizes, leaving item identity and content checks to
 * subclasses.
 */
package com.dalvonia.whosthis.presentation.common.adapter.diffutil

import android.support.v7.util.DiffUtil

abstract class BaseDiffCallback<out T>(private val newItems: List<T>,
                                       private val oldItems: List<T>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
