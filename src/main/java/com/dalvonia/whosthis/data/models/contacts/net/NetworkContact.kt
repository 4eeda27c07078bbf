/*
 * Pairs a phone string with a numeric id, defaulting to empty and zero.
 */
package com.dalvonia.whosthis.data.models.contacts.net

data class NetworkContact(
    var phn: String = "",
    var cid: Long = 0
)
