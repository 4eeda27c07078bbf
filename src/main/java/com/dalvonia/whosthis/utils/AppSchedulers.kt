/*
 * Central access point for RxJava schedulers. Callers ask this object for the main-thread, io or
 * computation scheduler, and it forwards each request to a replaceable provider. The provider
 * defaults to the Android main thread and the standard Rx pools.
 */
package com.dalvonia.whosthis.utils

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object AppSchedulers {

    /**
     * Read on every call, so replacing it changes the schedulers used by all subscriptions built
     * afterwards.
     */
    private var sInstance: SchedulerProvider = DefaultSchedulerProvider()

    fun setInstance(instance: SchedulerProvider) {
        // Already-created chains keep the schedulers they were given; only later lookups see the
        // new provider.
        sInstance = instance
    }

    fun mainThread(): Scheduler {
        return sInstance.mainThread()
    }

    fun io(): Scheduler {
        return sInstance.io()
    }

    fun computation(): Scheduler {
        return sInstance.computation()
    }

    interface SchedulerProvider {

        fun mainThread(): Scheduler

        fun io(): Scheduler

        fun computation(): Scheduler
    }

    class DefaultSchedulerProvider : SchedulerProvider {

        override fun mainThread(): Scheduler {
            return AndroidSchedulers.mainThread()
        }

        override fun io(): Scheduler {
            return Schedulers.io()
        }

        override fun computation(): Scheduler {
            return Schedulers.computation()
        }

    }

}
