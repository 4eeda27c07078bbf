/*
 * Room queries and writes for the registered_users table, with single-row lookups by cid, sid or
 * registeredPhone and list-based bulk writes. These are blocking calls, so they belong off the
 * main thread.
 */
package com.dalvonia.whosthis.data.datasource.db

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.dalvonia.whosthis.data.models.chat.room.db.DBRegisteredUser

@Dao
interface RegisteredUsersDao {
    /**
     * REPLACE removes any row that clashes on the primary key or a unique index before inserting,
     * so re-inserting a fetched list overwrites stale rows instead of failing.
     */
    @Insert(onConflict = REPLACE)
    fun insertRegisteredUsers(registeredContacts: List<DBRegisteredUser>)

    @Update
    fun updateRegisteredUsers(registeredContacts: List<DBRegisteredUser>)

    @Update(onConflict = REPLACE)
    fun updatetRegisteredUser(registeredContact: DBRegisteredUser)

    @Query("DELETE FROM registered_users")
    fun deleteAllRegisteredUsers()

    @Query("SELECT * FROM registered_users")
    fun getRegisteredUsers(): List<DBRegisteredUser>

    /**
     * The return type is nullable, so Room returns null when no row matches. If several rows share
     * the cid, LIMIT 1 picks one of them.
     */
    @Query("SELECT * FROM registered_users WHERE cid=:contactId LIMIT 1")
    fun getRegisteredUserByCid(contactId: Long): DBRegisteredUser?

    @Query("SELECT * FROM registered_users WHERE sid=:contactId LIMIT 1")
    fun getRegisteredUserBySid(contactId: Long): DBRegisteredUser?

    @Query("SELECT * FROM registered_users WHERE registeredPhone=:phone LIMIT 1")
    fun getRegisteredUserByPhone(phone: String): DBRegisteredUser?

    @Delete
    fun deleteRegisteredUsers(registeredContacts: List<DBRegisteredUser>)
}
