/*
 * Keeps the rows behind a RecyclerView and passes each row, with the shared listener, to its view
 * holder's onBind; subclasses only build the holders. setItems, setWithoutChange and the final
 * swap in addAll replace the contents under LIST_LOCK, while add, addToTheBeginning, remove and
 * clear edit the list directly. Each of these sends its matching notify call, but setWithoutChange
 * and updateItems send none, so the caller must notify before the next bind. addAll merges rows by
 * equality, updating matches in place and appending the rest.
 */
package com.dalvonia.whosthis.presentation.common.adapter.base

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalvonia.whosthis.presentation.common.adapter.listener.BaseRecyclerListener
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * Base class to avoid boilerplate code, and add common methods support.
 */
abstract class GenericRecyclerAdapter<T, L: BaseRecyclerListener, VH: BaseViewHolder<T, L>> constructor(context: Context) : RecyclerView.Adapter<VH>() {

    private var _listener: L? = null
    private var _items = mutableListOf<T>()
    private val _layoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: VH?, position: Int) {
        holder?.onBind(_items[position], _listener)
    }

    /**
     * The payload variant hands payloads on to the holder, whose default onBind drops them and
     * does a full bind.
     */
    override fun onBindViewHolder(holder: VH?, position: Int, payloads: MutableList<Any>?) {
        holder?.onBind(_items[position], _listener, payloads)
    }

    override fun getItemCount() = _items.size

    /**
     * Returns the backing list itself rather than a copy, so a cast back to MutableList edits the
     * adapter's rows without any notification.
     */
    val items: List<T>
        get() = _items

    private val LIST_LOCK = Any()

    fun setItems(items: List<T>) {
        synchronized(LIST_LOCK) {
            _items.clear()
            _items.addAll(items)
        }

        // Called after the lock is released; every visible row is rebound.
        notifyDataSetChanged()
    }

    fun setWithoutChange(items: List<T>) {
        synchronized(LIST_LOCK) {
            _items.clear()
            _items.addAll(items)
        }
    }

    fun getItem(position: Int) = _items[position]

    fun add(item: T) {
        _items.add(item)
        // The new row's index is the old size, so with 3 rows it is reported at position 3.
        notifyItemInserted(_items.size - 1)
    }

    fun addToTheBeginning(item: T) {
        _items.add(0, item)
        notifyItemInserted(0)
    }

    fun addAll(items: List<T>?,  callback: () -> Unit = {}) {
        if (items == null) return


        // Trampoline runs every stage on the current thread, so the merge, swap and callback all
        // finish before addAll returns.
        Observable.fromCallable {
            // A copy is merged and swapped in on the calling (main) thread, where add and remove
            // run too, so no row they change in between is lost.
            val oldItems = _items.toMutableList()
            return@fromCallable items to oldItems

        }.subscribeOn(Schedulers.trampoline()).map {
            val newItems = it.first
            val oldItems = it.second
            // New items already present in the list replace their old entries in place
            val changedIndexes =
                newItems
                    .filter { item -> oldItems.contains(item) }
                    .map { item ->
                        item to oldItems.indexOf(item)
                    }
            // New items not yet present are appended at the end
            val added = newItems.filter { item -> !oldItems.contains(item) }
            // For old [A, B] and new [B, C], this gives changed [1], added [C] and inserted (2,
            // 1), so the list becomes [A, B, C].
            val changed = changedIndexes.map { (item, pos) ->
                oldItems[pos] = item
                pos
            }
            // Start position and count of the appended block; the start is the old size because
            // added rows go at the end.
            val inserted = oldItems.size to added.size
            oldItems.addAll(added)
            return@map Triple(oldItems, changed, inserted)
        }.observeOn(Schedulers.trampoline()).subscribe({
            val newList = it.first
            val changed = it.second
            val inserted = it.third
            synchronized(LIST_LOCK) {
                _items.clear()
                _items.addAll(newList)
            }
            changed.forEach {
                notifyItemChanged(it)
            }
            // With no new rows the count is 0.
            notifyItemRangeInserted(inserted.first, inserted.second)
            callback.invoke()
        }, {
            // Errors are only printed; the list and callback are left untouched.
            it.printStackTrace()
        })


    }


    /**
     * Replaces rows without any notify call.
     */
    open fun updateItems(newItems: List<T>) {
        _items.clear()
        _items.addAll(newItems)
    }

    fun remove(item: T) {
        // indexOf matches by equality, so only the first equal row is removed.
        val index = _items.indexOf(item)

        if (index > -1) {
            _items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun clear() {
        _items.clear()
        notifyDataSetChanged()
    }

    override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(hasStableIds)
    }

    var listener: L?
        get() = _listener
        set(value) {
            _listener = value
        }

    @JvmOverloads
    protected fun inflate(@LayoutRes layout: Int, parent: ViewGroup?, attachToRoot: Boolean = false): View {
        return _layoutInflater.inflate(layout, parent, attachToRoot)
    }

    abstract override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): VH

}
