/*
 * Socket connection-failure callback that logs the failing channel at debug level, and logs it
 * again with the exception as a Timber error.
 */
package com.dalvonia.whosthis.data.repo.chat

import android.util.Log
import timber.log.Timber

object ChatRepositoryOnConnectionFailed : (String, Exception) -> Unit {
    override fun invoke(channel: String, exception: Exception) {
        Log.d("ChatRepositoryImpl", ":socketService Failed connection on channel $channel")
        Timber.e(exception, "Failed connection on channel $channel")
    }
}
