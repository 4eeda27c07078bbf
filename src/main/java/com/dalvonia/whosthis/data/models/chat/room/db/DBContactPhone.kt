/*
 * Room table of contact phone numbers: one row per raw phone string, with formatted and
 * international forms plus contact details.
 */
package com.dalvonia.whosthis.data.models.chat.room.db

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * All parameters have defaults, so Kotlin emits a no-argument constructor.
 */
@Entity(tableName = "contact_phones")
data class DBContactPhone(@PrimaryKey
                          var phone: String = "",
                          var phoneFormatted: String = "",
                          var phoneInternational: String = "",
                          var id: Long = 0,
                          var name: String = "",
                          var validInternationalNumber: Boolean = false,
                          var title: String? = null)
