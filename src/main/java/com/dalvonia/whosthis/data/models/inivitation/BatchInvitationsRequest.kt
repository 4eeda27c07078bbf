/*
 * Holds a list of NetworkInvitation entries under the single field invitations.
 */
package com.dalvonia.whosthis.data.models.inivitation

data class BatchInvitationsRequest(
    val invitations: List<NetworkInvitation>
)
