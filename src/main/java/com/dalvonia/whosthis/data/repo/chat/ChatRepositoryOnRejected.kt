/*
 * Socket rejection callback that only writes a fixed debug log line.
 */
package com.dalvonia.whosthis.data.repo.chat

import android.util.Log

object ChatRepositoryOnRejected : (String) -> Unit {
    override fun invoke(channel: String) {
        Log.d("ChatRepositoryImpl", "socketService onRejected: ")
    }
}
