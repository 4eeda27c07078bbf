/*
 * Manages chat_user rows, which link a userId to a chatRoomId with a role. Writes replace
 * conflicting rows. Reads fetch members by room, by a list of rooms, or by id.
 */
package com.dalvonia.whosthis.data.datasource.db

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.dalvonia.whosthis.data.models.chat.user.db.DBChatUser

@Dao
interface ChatUserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChatUsers(user: List<DBChatUser>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChatUser(user: DBChatUser)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateChatUsers(user: List<DBChatUser>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateChatUser(user: DBChatUser)

    @Delete
    fun deleteChatUsers(user: List<DBChatUser>)

    @Delete
    fun deleteChatUser(user: DBChatUser)

    /**
     * Returns every member row of one room, the current user included.
     */
    @Query("SELECT * FROM chat_user WHERE chatRoomId = :chatRoomId")
    fun getChatUsersForChatRoomId(chatRoomId: Long): List<DBChatUser>

    @Query("SELECT * FROM chat_user WHERE chatRoomId IN (:ids)")
    fun getChatUsersForChatRoomIds(ids: List<Long>): List<DBChatUser>

    @Query("DELETE FROM chat_user")
    fun deleteAllChatUsers()

    /**
     * An empty ids list expands to IN (), which matches no rows.
     */
    @Query("SELECT * FROM chat_user WHERE id IN (:userIds)")

    fun getChatUsersByIds(userIds: List<Long>): List<DBChatUser>

    @Query("SELECT * FROM chat_user WHERE id = :id LIMIT 1")
    fun getChatUserById(id: Long): DBChatUser

    @Query("SELECT * FROM chat_user WHERE id = :id")
    fun getChatUsersById(id: Long): List<DBChatUser>

    /**
     * Finds the id of the current user's membership in one room; the inner query takes a single
     * user flagged isCurrentUser = 1. The result is a chat_user.id, not a user.id.
     */
    @Query("SELECT id FROM chat_user WHERE chatRoomId = :chatRoomId AND userId in (SELECT id FROM user WHERE isCurrentUser = 1 LIMIT 1) LIMIT 1")
    fun getCurrentUserChatUserId(chatRoomId: Long): Long

}
