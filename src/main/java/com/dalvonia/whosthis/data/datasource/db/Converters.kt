/*
 * Maps a Date to an epoch-millisecond Long for Room and back, passing null through unchanged.
 */
package com.dalvonia.whosthis.data.datasource.db

import android.arch.persistence.room.TypeConverter

import java.util.Date

class Converters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
