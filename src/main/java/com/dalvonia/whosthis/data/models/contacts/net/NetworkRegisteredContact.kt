/*
 * Holds phone, string id, nullable numeric id, name and title, each with a default.
 */
package com.dalvonia.whosthis.data.models.contacts.net

data class NetworkRegisteredContact(
    var phone: String = "",
    var cid: String = "",
    var sid: Long? = 0,
    var name: String = "",
    var title: String = ""
)
