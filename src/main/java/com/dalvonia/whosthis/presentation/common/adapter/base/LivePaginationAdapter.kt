/*
 * Replaces one page of rows in place and then reports which positions changed, were inserted or
 * were removed.
 */
package com.dalvonia.whosthis.presentation.common.adapter.base

import android.content.Context
import com.dalvonia.whosthis.presentation.common.adapter.listener.BaseRecyclerListener

abstract class LivePaginationAdapter<T, L: BaseRecyclerListener, VH: BaseViewHolder<T, L>> constructor(context: Context) : GenericRecyclerAdapter<T, L, VH>(context) {

    fun updateItems(newItems: List<T>, page: Int, pageSize: Int) {
        val from = page * pageSize
        // With 25 rows, page 2 and size 10, from is 20 and to is clamped to 25.
        val to = if (itemCount >= from + pageSize) from + pageSize else if (itemCount > from) itemCount else from

        items.let {
            // The cast works because items is the backing list, so these edits send no
            // notifications until the calls below.
            if(it is MutableList<T>) {
                it.subList(from, to).clear()
            }
        }

        items.let {
            if (it is MutableList<T>) {
                it.addAll(from, newItems)
            }
        }
        // A page that shrank or grew also reports the rows it lost or gained.
        notifyItemRangeChanged(from, minOf(to - from, newItems.size))
        // In that example, 8 new rows give a change for (20, 5) and an insert for (25, 3).
        if (newItems.size > to - from) notifyItemRangeInserted(to, newItems.size - (to - from))
        else notifyItemRangeRemoved(from + newItems.size, to - from - newItems.size)
    }

}
