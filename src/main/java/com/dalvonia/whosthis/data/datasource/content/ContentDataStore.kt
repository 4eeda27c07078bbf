/*
 * Contract for reading device contacts as a list of ContentContact.
 */
package com.dalvonia.whosthis.data.datasource.content

import com.dalvonia.whosthis.data.models.contacts.content.ContentContact

interface ContentDataStore {
    fun getContacts(): List<ContentContact>
}
