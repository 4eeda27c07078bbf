/*
 * Converts contact rows between the stored DBContactPhone form and the AppContact model in both
 * directions, copying fields one to one.
 */
package com.dalvonia.whosthis.data.models.chat.message.mapper

import com.dalvonia.whosthis.data.models.chat.room.db.DBContactPhone
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.utils.ObjectMapper

object DBContactMapper : ObjectMapper<DBContactPhone, AppContact> {

    /**
     * Arguments are positional in AppContact order (name, id, then the three phone forms), and no
     * server contact id is passed, so a contact read through this mapper carries none.
     */
    override fun mapTo(objDb: DBContactPhone): AppContact {
        return AppContact(
            objDb.name,
            objDb.id,
            objDb.phone,
            objDb.phoneFormatted,
            objDb.phoneInternational,
            isValidInternationalNumber = objDb.validInternationalNumber,
            title = objDb.title
        )
    }

    override fun mapFrom(obj: AppContact): DBContactPhone {
        // Arguments must follow DBContactPhone's own order, which puts the three phones first, the
        // contact id fourth and the name fifth.
        return DBContactPhone(
            obj.phone,
            obj.phoneFormatted,
            obj.phoneInternational,
            obj.contactId,
            obj.name,
            obj.isValidInternationalNumber,
            obj.title
        )
    }
}
