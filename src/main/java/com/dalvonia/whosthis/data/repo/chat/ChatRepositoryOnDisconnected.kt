/*
 * Socket disconnect callback that only writes a debug log line.
 */
package com.dalvonia.whosthis.data.repo.chat

import android.util.Log

object ChatRepositoryOnDisconnected : () -> Unit {
    override fun invoke() {
        Log.d("ChatRepositoryImpl", ": socketService onDisconnected")
    }
}
