/*
 * Detects whether the app as a whole is in the foreground by counting started activities. It sends
 * a local broadcast when the count rises from zero and another when it falls back to zero. The
 * other lifecycle callbacks are left empty.
 */
package com.dalvonia.whosthis.utils

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.util.Log

class AppLifecycleTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between onStart and onStop; it only changes on the main thread
     * callbacks below.
     */
    private var numStarted = 0

    override fun onActivityStarted(activity: Activity?) {
        // Checked before incrementing, so only the first started activity fires the foreground
        // broadcast.
        if (numStarted == 0) {
            Log.d("AppLifecycleTracker", "app went to foreground: ")
            LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(Intent(ACTION_GO_TO_FOREGROUND))
        }
        numStarted++
    }

    override fun onActivityStopped(activity: Activity?) {
        // Decrement first, then check: e.g. A starts (1), B starts (2), A stops (1), B stops (0)
        // and only then is background sent, so moving between activities sends nothing.
        numStarted--
        if (numStarted == 0) {
            Log.d("AppLifecycleTracker", "app went to background: ")
            LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(Intent(ACTION_GO_TO_BACKGROUND))
        }
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity?) {
    }

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }

    companion object {
        /**
         * Action strings receivers must register for through LocalBroadcastManager to hear these
         * transitions.
         */
        const val ACTION_GO_TO_BACKGROUND = "com.dalvonia.whosthis.ACTION_GO_TO_BACKGROUND"
        const val ACTION_GO_TO_FOREGROUND = "com.dalvonia.whosthis.ACTION_GO_TO_FOREGROUND"
    }

}
