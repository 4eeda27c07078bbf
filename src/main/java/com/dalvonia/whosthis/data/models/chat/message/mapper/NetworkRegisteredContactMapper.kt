/*
 * Builds an AppRegisteredContact from the server's NetworkRegisteredContact, and only in that
 * direction.
 */
package com.dalvonia.whosthis.data.models.chat.message.mapper

import com.dalvonia.whosthis.data.models.contacts.AppRegisteredContact
import com.dalvonia.whosthis.data.models.contacts.net.NetworkRegisteredContact
import com.dalvonia.whosthis.utils.OneWayObjectMapper

object NetworkRegisteredContactMapper: OneWayObjectMapper<NetworkRegisteredContact, AppRegisteredContact> {

    override fun mapTo(networkContact: NetworkRegisteredContact): AppRegisteredContact {
        // Arguments follow AppRegisteredContact's positional order of phone, cid, sid, name and
        // title, the same order DBRegisteredContactMapper.mapTo uses for the stored row.
        return AppRegisteredContact(
            networkContact.phone,
            networkContact.cid,
            networkContact.sid,
            networkContact.name,
            networkContact.title
        )
    }
}
