/*
 * Enum of error kinds, with NONE for the case where there is no error.
 */
package com.dalvonia.whosthis

enum class Error {
    NONE,
    NETWORK,
    NULL_VALUE,
    UNAUTHORIZED,
    UNKNOWN,
    INVITATION_LINK_NOT_GENERATED
}
