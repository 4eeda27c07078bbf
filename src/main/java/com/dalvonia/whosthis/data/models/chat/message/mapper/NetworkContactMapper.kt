/*
 * Reduces an AppContact to the NetworkContact sent to the server, and only in that direction.
 */
package com.dalvonia.whosthis.data.models.chat.message.mapper

import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.data.models.contacts.net.NetworkContact
import com.dalvonia.whosthis.utils.OneWayObjectMapper

object NetworkContactMapper: OneWayObjectMapper<AppContact, NetworkContact> {
    /**
     * Only the international phone and the local contact id are passed; the name, title and other
     * phone forms are left out.
     */
    override fun mapTo(contact: AppContact): NetworkContact {
        return NetworkContact(
            contact.phoneInternational,
            contact.contactId
        )
    }
}
