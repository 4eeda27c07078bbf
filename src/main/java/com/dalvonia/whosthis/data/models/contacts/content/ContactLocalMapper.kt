/*
 * Flattens local contacts into app contacts, one per phone number, keeping each number both
 * cleared of formatting by the helper and as written.
 */
package com.dalvonia.whosthis.data.models.contacts.content

import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.presentation.common.helpers.PhoneNumberHelper

object ContactLocalMapper {
    fun mapTo(localContacts: List<ContentContact>): List<AppContact> {
        val mapped = emptyList<AppContact>().toMutableList()
        localContacts.map {
            val name = it.name
            val id = it.id
            // A contact with two phones gives two entries sharing its name and id; a contact with
            // no phones gives none.
            it.phones.map { phone ->
                mapped.add(
                    AppContact(
                        name,
                        id,
                        PhoneNumberHelper.clearPhoneFormat(phone),
                        phone
                    )
                )
            }
        }

        return mapped
    }
}
