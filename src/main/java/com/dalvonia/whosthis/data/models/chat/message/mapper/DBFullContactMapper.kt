/*
 * Builds an AppContact from a stored contact joined with its registered users, and only in that
 * direction, since there is no reverse mapping.
 */
package com.dalvonia.whosthis.data.models.chat.message.mapper

import com.dalvonia.whosthis.data.models.chat.room.db.DBContactFull
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.utils.OneWayObjectMapper

object DBFullContactMapper: OneWayObjectMapper<DBContactFull, AppContact> {

    override fun mapTo(objDb: DBContactFull): AppContact {
        // The server contact id comes from the first registered entry: a null or empty list gives
        // null, and a list [a, b] gives a.sid and ignores b.
        return AppContact(
            objDb.contact.name,
            objDb.contact.id,
            objDb.contact.phone,
            objDb.contact.phoneFormatted,
            objDb.contact.phoneInternational,
            if(objDb.registered?.isEmpty() != false) null else objDb.registered?.get(0)?.sid,
            isValidInternationalNumber = objDb.contact.validInternationalNumber,
            title = objDb.contact.title
        )
    }
}
