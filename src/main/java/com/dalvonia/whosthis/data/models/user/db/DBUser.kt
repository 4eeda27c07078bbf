/*
 * Room maps each instance to one row of the user table, keyed by id.
 */
package com.dalvonia.whosthis.data.models.user.db

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import java.util.Date

/**
 * Every field has a default, so Kotlin adds a no-argument constructor; both dates default to
 * construction time.
 */
@Entity(tableName = "user")
data class DBUser(
    @PrimaryKey
    var id: Long = 0,
    var phoneNumber: String = "",
    var email: String = "",
    var firstName: String? = null,
    var lastName: String? = null,
    var avatar: String? = null,
    var isCurrentUser: Boolean = false,
    var createdAt: Date = Date(),
    var updatedAt: Date = Date()
)
