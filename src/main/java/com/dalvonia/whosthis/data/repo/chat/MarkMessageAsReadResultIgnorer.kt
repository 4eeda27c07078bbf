/*
 * Accepts and discards a list of NetworkMessageViewExpanded results, so a subscriber can take them
 * without acting on them.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.data.models.chat.message.net.NetworkMessageViewExpanded
import io.reactivex.functions.Consumer

internal object MarkMessageAsReadResultIgnorer : Consumer<List<NetworkMessageViewExpanded>> {
    override fun accept(list: List<NetworkMessageViewExpanded>) {
        // ignore
    }
}
