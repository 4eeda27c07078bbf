/*
 * Wraps a list of phone and id pairs as a phonebook for a request.
 */
package com.dalvonia.whosthis.data.models.contacts.net

data class SendContactsRequest(
    val user_phonebook: List<NetworkContact>
)
