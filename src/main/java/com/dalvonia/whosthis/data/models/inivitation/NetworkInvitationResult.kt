package com.dalvonia.whosthis.data.models.inivitation

/**
 * One number of a batch invitation: msg_id is set when the SMS went out, phn is the number.
 */
data class NetworkInvitationResult(
    val msg_id: String?,
    val phn: String
)
