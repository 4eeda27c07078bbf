/*
 * Enum of three app type constants, with no fields or behaviour.
 */
package com.dalvonia.whosthis

enum class AppTypes {
    WHOSTHIS, WOICES, WOICESHE
}
