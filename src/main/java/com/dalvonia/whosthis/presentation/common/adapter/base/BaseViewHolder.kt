package com.dalvonia.whosthis.presentation.common.adapter.base

import android.support.v7.widget.RecyclerView
import android.view.View
import com.dalvonia.whosthis.presentation.common.adapter.listener.BaseRecyclerListener

abstract class BaseViewHolder<in T, in L : BaseRecyclerListener?>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Main method where all the view configs should be done to move from generic to specific view holder.
     */
    abstract fun onBind(item: T, listener: L?)

    /**
     * Default ignores payloads and does a full bind; override this only to apply partial updates.
     */
    open fun onBind(item: T, listener: L?, payloads: MutableList<Any>?) {
        onBind(item, listener)
    }

}
