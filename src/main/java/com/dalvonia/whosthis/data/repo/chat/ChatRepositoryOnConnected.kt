/*
 * Socket connection callback that only writes a debug log line.
 */
package com.dalvonia.whosthis.data.repo.chat

import android.util.Log

object ChatRepositoryOnConnected : () -> Unit {
    override fun invoke() {
        Log.d("ChatRepositoryImpl", "socketService onConnected: ")
    }
}
