/*
 * Holds a user in the shape NetworkUserMapper converts, with the phone number named phone_number
 * and the avatar kept as a nested object.
 */
package com.dalvonia.whosthis.data.models.user.net

import java.util.Date

data class NetworkUser (

    var id: Long,
    var phone_number: String,
    var email: String,
    var firstName: String?,
    var lastName: String?,
    var avatar: UserAvatar,
    var isConfirmed: Boolean,
    var createdAt: Date,
    var updatedAt: Date
)
