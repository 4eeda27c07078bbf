/*
 * Mutable user record where phone number, email and confirmation are required, but first name,
 * last name and avatar may be null.
 */
package com.dalvonia.whosthis.data.models.user

import java.util.Date

data class User(
    var id: Long,
    var phoneNumber: String,
    var email: String,
    var firstName: String?,
    var lastName: String?,
    var avatar: String?,
    var isConfirmed: Boolean,
    var createdAt: Date,
    var updatedAt: Date
)
