/*
 * Carries two lists of registered-contact records: contacts and failed instances.
 */
package com.dalvonia.whosthis.data.models.contacts.net

class RegisteredContactsResponse(
    val contacts: List<NetworkRegisteredContact>,
    val failed_instances: List<NetworkRegisteredContact>
)
