/*
 * Holds the auth token, its exp value, the user's id and phone number, and a status string, which
 * callers compare with STATUS_SUCCESS.
 */
package com.dalvonia.whosthis.data.models.user.net.response

data class ConfirmSmsResponse(
    val authToken: String,
    val exp: Long,
    val user: UserCredentials,
    val status: String
) {
    companion object {
        const val STATUS_SUCCESS = "success"
    }

    data class UserCredentials(val id: Long, val phoneNumber: String)
}
