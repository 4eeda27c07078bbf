/*
 * Converts between a registered user row and an AppContact, so that registered users use the same
 * model as phone contacts.
 */
package com.dalvonia.whosthis.data.models.chat.message.mapper

import com.dalvonia.whosthis.data.models.chat.room.db.DBRegisteredUser
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.utils.ObjectMapper

object DBRegisteredUsersMapper: ObjectMapper<DBRegisteredUser, AppContact> {

    /**
     * A null nameRegistered becomes an empty name, and the single registered phone fills phone,
     * phoneFormatted and phoneInternational; no local contact id is passed.
     */
    override fun mapTo(objDb: DBRegisteredUser): AppContact {
        return AppContact(
            objDb.nameRegistered ?: "",
            phone = objDb.registeredPhone,
            phoneFormatted = objDb.registeredPhone,
            phoneInternational = objDb.registeredPhone,
            serverContactId = objDb.sid,
            title = objDb.title
        )
    }

    /**
     * Only phoneInternational is stored as the phone, the contact id is stored as its string form,
     * and a null title becomes an empty string.
     */
    override fun mapFrom(obj: AppContact): DBRegisteredUser {
        return DBRegisteredUser(
            obj.serverContactId,
            obj.phoneInternational,
            obj.contactId.toString(),
            nameRegistered = obj.name,
            title = obj.title ?: ""
        )
    }
}
