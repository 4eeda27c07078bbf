/*
 * Room access to the user table, where the row flagged isCurrentUser = 1 is treated as the current
 * user and the rest as other users. Reads split the table by that flag, and writes use REPLACE so
 * conflicting rows are overwritten.
 */
package com.dalvonia.whosthis.data.datasource.db

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.dalvonia.whosthis.data.models.user.db.DBUser

@Dao
interface UserDao {
    @Insert(onConflict = REPLACE)
    fun insertUser(user: DBUser): Unit

    @Update(onConflict = REPLACE)
    fun updateUser(user: DBUser): Unit

    @Update(onConflict = REPLACE)
    fun updateUsers(user: List<DBUser>): Unit

    @Query("DELETE FROM user")
    fun deleteAllUsers(): Unit

    /**
     * If several rows carry the flag, LIMIT 1 returns just one of them, in no guaranteed order.
     */
    @Query("SELECT * FROM user WHERE isCurrentUser = 1 LIMIT 1")
    fun getCurrentUser(): DBUser

    @Query("SELECT * FROM user")
    fun getAllUsers(): List<DBUser>

    /**
     * A comparison with NULL is never true in SQL, so a row whose isCurrentUser is NULL appears in
     * neither this query nor getCurrentUser.
     */
    @Query("SELECT * FROM user WHERE isCurrentUser != 1")
    fun getAllUsersWithoutCurrent(): List<DBUser>

    @Delete
    fun deleteUsers(users: List<DBUser>): Unit

    @Delete
    fun deleteUser(user: DBUser): Unit

    @Query("SELECT id FROM user WHERE isCurrentUser = 1 LIMIT 1")
    fun getCurrentUserId(): Long
}
