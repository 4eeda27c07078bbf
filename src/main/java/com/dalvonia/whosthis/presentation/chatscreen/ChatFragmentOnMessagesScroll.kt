/*
 * When scrollToBottom is set, this callback scrolls the fragment's message list to its last item
 * on a later pass of the UI thread.
 */
package com.dalvonia.whosthis.presentation.chatscreen

import android.support.v7.widget.RecyclerView
import com.dalvonia.whosthis.R

internal class ChatFragmentOnMessagesScroll(
        private val fragment: ChatFragment,
        private val scrollToBottom: Boolean
) : Function0<Unit> {

    override fun invoke() {
        scrollIfNeeded()
    }

    private fun scrollIfNeeded() {
        if (scrollToBottom) {
            val recyclerView = fragment.view!!.findViewById<RecyclerView>(R.id.recycler)
            // Posting defers the scroll, so the adapter's count is read after pending updates;
            // with 20 items it scrolls to position 19.
            recyclerView?.post {
                val adapter = fragment.view!!
                        .findViewById<RecyclerView>(R.id.recycler)
                        .adapter!!
                recyclerView.scrollToPosition(adapter.itemCount - 1)
            }
        }
    }
}
