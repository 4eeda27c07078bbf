/*
 * An IOException whose message always asks the user to check WiFi or mobile data.
 */
package com.dalvonia.whosthis.data.datasource.net.utils

import java.io.IOException

class NetworkConnectionException : IOException() {

    override val message: String
        get() = "No network available, please check your WiFi or Data connection"

}
