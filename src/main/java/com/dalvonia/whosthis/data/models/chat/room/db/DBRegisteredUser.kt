/*
 * Room table of registered users keyed by sid, with registered phone, cid, blocked flag, name and
 * title.
 */
package com.dalvonia.whosthis.data.models.chat.room.db

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * Defaults on every field let Kotlin emit a no-argument constructor.
 */
@Entity(tableName = "registered_users")
data class DBRegisteredUser(@PrimaryKey
                            var sid: Long? = null,
                            var registeredPhone: String = "",
                            var cid: String = "",
                            var isBlocked: Boolean = false,
                            var nameRegistered: String = "",
                            var title: String = "")
