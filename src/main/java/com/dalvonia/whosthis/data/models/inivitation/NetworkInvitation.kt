/*
 * One phone number: the element type of BatchInvitationsRequest.invitations.
 */
package com.dalvonia.whosthis.data.models.inivitation

data class NetworkInvitation(
    val phoneNumber: String
)
