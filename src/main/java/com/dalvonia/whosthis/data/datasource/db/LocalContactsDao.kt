/*
 * Writes and reads the raw contact_phones rows without joining registered_users. Inserts and
 * updates replace conflicting rows, and deletes match rows by primary key.
 */
package com.dalvonia.whosthis.data.datasource.db

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.dalvonia.whosthis.data.models.chat.room.db.DBContactPhone

@Dao
interface LocalContactsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertContacts(contacts: List<DBContactPhone>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateContacts(contacts: List<DBContactPhone>)

    @Delete
    fun deleteContacts(contacts: List<DBContactPhone>)

    @Query("SELECT * FROM contact_phones")
    fun getAllContacts(): List<DBContactPhone>

    /**
     * Empties the same table that ContactsDao.deleteAllContacts clears.
     */
    @Query("DELETE FROM contact_phones")
    fun deleteAll()

}
