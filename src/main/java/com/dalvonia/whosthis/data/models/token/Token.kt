package com.dalvonia.whosthis.data.models.token

/**
 * The session token and its expiry in epoch milliseconds; both null when no one is signed in.
 */
data class Token(
    val accessToken: String?,
    val expiration: Long?
)
