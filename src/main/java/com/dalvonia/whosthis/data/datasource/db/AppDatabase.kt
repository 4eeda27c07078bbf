/*
 * Declares the Room database that holds seven entity tables and exposes one DAO getter per table
 * group. Room generates the implementation of the class and of each abstract getter. Converters is
 * registered for the whole database, so every entity and DAO stores Date values as
 * epoch-millisecond Long columns.
 */
package com.dalvonia.whosthis.data.datasource.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters

import com.dalvonia.whosthis.data.models.chat.message.db.DBMessage
import com.dalvonia.whosthis.data.models.chat.message.db.DBMessageView
import com.dalvonia.whosthis.data.models.chat.room.db.DBChatRoom
import com.dalvonia.whosthis.data.models.chat.room.db.DBContactPhone
import com.dalvonia.whosthis.data.models.chat.room.db.DBRegisteredUser
import com.dalvonia.whosthis.data.models.chat.user.db.DBChatUser
import com.dalvonia.whosthis.data.models.user.db.DBUser

/**
 * The version must rise with any change to these entities' schema, because Room checks it against
 * the stored schema when the database opens.
 */
@Database(entities = [
    DBUser::class,
    DBChatUser::class,
    DBMessage::class,
    DBMessageView::class,
    DBChatRoom::class,
    DBContactPhone::class,
    DBRegisteredUser::class], version = 32)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun chatUserDao(): ChatUserDao
    abstract fun chatMessageDao(): ChatMessageDao
    abstract fun chatRoomDao(): ChatRoomDao
    abstract fun contactsDao(): ContactsDao
    abstract fun localContactsDao(): LocalContactsDao
    abstract fun registeredUsersDao(): RegisteredUsersDao
}
