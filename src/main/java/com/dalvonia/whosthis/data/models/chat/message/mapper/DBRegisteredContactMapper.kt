/*
 * Converts registered contacts between the stored DBRegisteredUser row and AppRegisteredContact,
 * pairing sid with serverContactId, registeredPhone with phone, cid with contactId and
 * nameRegistered with name.
 */
package com.dalvonia.whosthis.data.models.chat.message.mapper

import com.dalvonia.whosthis.data.models.chat.room.db.DBRegisteredUser
import com.dalvonia.whosthis.data.models.contacts.AppRegisteredContact
import com.dalvonia.whosthis.utils.ObjectMapper

object DBRegisteredContactMapper : ObjectMapper<DBRegisteredUser, AppRegisteredContact> {

    /**
     * AppRegisteredContact takes the phone first and the server id third, while DBRegisteredUser
     * in mapFrom takes the server id first, so the two argument lists are in different orders.
     */
    override fun mapTo(objDb: DBRegisteredUser): AppRegisteredContact {
        return AppRegisteredContact(
            objDb.registeredPhone,
            objDb.cid,
            objDb.sid,
            objDb.nameRegistered,
            objDb.title
        )
    }

    override fun mapFrom(obj: AppRegisteredContact): DBRegisteredUser {
        return DBRegisteredUser(
            obj.serverContactId,
            obj.phone,
            obj.contactId,
            nameRegistered = obj.name,
            title = obj.title
        )
    }
}
