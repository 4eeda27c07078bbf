/*
 * Builds a NetworkInvitation from an AppContact, and only in that direction.
 */
package com.dalvonia.whosthis.data.models.chat.message.mapper

import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.data.models.inivitation.NetworkInvitation
import com.dalvonia.whosthis.utils.OneWayObjectMapper

object NetworkInviteMapper: OneWayObjectMapper<AppContact, NetworkInvitation> {
    /**
     * The invitation carries only the international phone, so two contacts that share that number
     * produce invitations with the same content.
     */
    override fun mapTo(contact: AppContact): NetworkInvitation {
        return NetworkInvitation(
            contact.phoneInternational
        )
    }
}
