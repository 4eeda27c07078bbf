package com.dalvonia.whosthis.data

import server.StandInServer

/**
 * One stand-in backend for the test JVM's sandbox. It starts before anything reads BuildConfig,
 * whose API_HOST and SOCKETS_HOST take these settings when the class is first loaded.
 */
object StandIn {
    val server: StandInServer by lazy {
        StandInServer.start().also {
            System.setProperty("whosthis.api_host", it.apiUrl())
            System.setProperty("whosthis.sockets_host", it.socketUrl())
        }
    }
}
