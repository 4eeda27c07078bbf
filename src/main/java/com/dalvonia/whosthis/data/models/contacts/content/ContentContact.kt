/*
 * Holds one contact's id and name with its phone numbers, empty by default.
 */
package com.dalvonia.whosthis.data.models.contacts.content

data class ContentContact(
    val id: Long,
    val name: String,
    var phones: MutableList<String> = mutableListOf()
)
