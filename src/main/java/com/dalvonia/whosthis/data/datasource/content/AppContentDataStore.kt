/*
 * Reads the device's contacts through the Android contacts provider and returns each contact that
 * has a phone number, together with all of its numbers. One query lists the contacts sorted by
 * display name. A second query for each contact fetches that contact's phone rows, so the number
 * of queries grows with the number of contacts. Without the read-contacts permission, the provider
 * query throws a SecurityException.
 */
package com.dalvonia.whosthis.data.datasource.content

import android.content.Context
import android.provider.ContactsContract
import com.dalvonia.whosthis.data.models.contacts.content.ContentContact
import javax.inject.Inject

class AppContentDataStore @Inject constructor(private val context: Context) : ContentDataStore {
    override fun getContacts(): List<ContentContact> {
        val contacts = ArrayList<ContentContact>()
        val contentResolver = context.contentResolver

        val projection = arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER)
        // This filter runs in the provider, so contacts without any phone number never reach the
        // loop.
        val selection = ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1"
        val sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " ASC"
        val cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, projection, selection, null, sortOrder)

        // A null cursor or an empty result gives back an empty list.
        if (cursor != null && cursor.moveToFirst()) {

            val idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID)
            val nameIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME)

            do {
                val id = cursor.getLong(idIndex)
                val name = cursor.getString(nameIndex)

                val numbers = arrayListOf<String>()
                // Phone rows are matched by contact id. The id is a long, so the concatenated
                // selection reads, for example, "contact_id = 42".
                val phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
                        null,
                        null)

                if (phoneCursor != null && phoneCursor.moveToFirst()) {
                    val numberIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    do {
                        val number:String= phoneCursor.getString(numberIndex)
                        numbers.add(number)

                    } while (phoneCursor.moveToNext())
                }
                // Each phone cursor is closed before moving to the next contact. A contact with no
                // phone rows is still added, with an empty list of numbers.
                phoneCursor?.close()
                contacts.add(ContentContact(id, name, numbers))
            } while (cursor.moveToNext())
        }
        cursor?.close()
        return contacts
    }

}
