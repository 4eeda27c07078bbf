package com.dalvonia.whosthis.data.models.contacts

/**
 * contact entry with phone, ids, name and title
 */
data class AppRegisteredContact(

    var phone : String,
    var contactId : String ="",
    var serverContactId : Long? = null,
    var name : String ="",
    var title : String = "",
)
