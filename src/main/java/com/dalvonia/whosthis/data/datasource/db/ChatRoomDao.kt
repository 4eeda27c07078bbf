/*
 * Stores and queries chat rooms in chat_room, filtering lists by joining chat_user, user, message
 * and registered_users. In those joins a room id is matched to registered_users.sid, so a room row
 * can carry registered-user columns. Flowable variants re-emit whenever any table their query
 * reads changes.
 */
package com.dalvonia.whosthis.data.datasource.db

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.dalvonia.whosthis.data.models.chat.room.db.DBChatRoom

import io.reactivex.Flowable

@Dao
interface ChatRoomDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChatRooms(rooms: List<DBChatRoom>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChatRoom(room: DBChatRoom)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateChatRooms(rooms: List<DBChatRoom>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateChatRoom(room: DBChatRoom)

    @Delete
    fun deleteChatRooms(rooms: List<DBChatRoom>)

    @Delete
    fun deleteChatRoom(room: DBChatRoom)

    @Query("SELECT * FROM chat_room WHERE id IN (SELECT chat_user.chatRoomId FROM chat_user WHERE chat_user.userId = :userId)")
    fun getChatRoomsByUserId(userId: Long): List<DBChatRoom>

    /**
     * Keeps rooms where the given user has a chat_user row and the current user, flagged
     * isCurrentUser = 1, holds the 'owner' role.
     */
    @Query("SELECT * FROM chat_room WHERE id IN (SELECT chatRoomId FROM chat_user WHERE userId = :userId) AND id IN (SELECT chatRoomId FROM chat_user INNER JOIN user ON chat_user.userId = user.id WHERE user.isCurrentUser = 1 AND chat_user.role LIKE 'owner') ORDER BY updatedAt DESC")
    fun getChatRoomsByUserIdWhereMeIsOwner(userId: Long): List<DBChatRoom>

    /**
     * lastSentDateTime is the newest message updatedAt per room. Rooms without messages get NULL,
     * and because SQLite sorts NULL lowest they fall to the end of the descending order.
     */
    @Query("SELECT * FROM chat_room LEFT JOIN (SELECT chatRoomId as roomId, MAX(updatedAt) as lastSentDateTime FROM message GROUP BY chatRoomId) ON chat_room.id = roomId WHERE isBlocked = 0 ORDER BY lastSentDateTime DESC")
    fun getAllActiveChatRoomsSortedByUpdateTime(): List<DBChatRoom>

    /**
     * The filter goes straight into LIKE, so callers add their own % wildcards; for example, %ann%
     * matches titles that contain ann.
     */
    @Query("SELECT * FROM chat_room LEFT JOIN registered_users ON chat_room.id = registered_users.sid WHERE chat_room.title LIKE :filter AND chat_room.isHidden = 0 ORDER BY updatedAt DESC")
    fun getFilteredChatRoomsSortedByTime(filter: String): Flowable<List<DBChatRoom>>

    @Query("SELECT * FROM chat_room LEFT JOIN (SELECT chatRoomId as roomId, MAX(updatedAt) as lastSentDateTime FROM message GROUP BY chatRoomId) ON chat_room.id = roomId WHERE (lastMessageId IS NOT NULL OR lastMessageBody <> '') AND chat_room.isBlocked = 1 ORDER BY updatedAt DESC")
    fun getBlockedChatRoomsSortedByUpdateTime(): Flowable<List<DBChatRoom>>

    /**
     * A room counts as active when it has a lastMessageId or a non-empty lastMessageBody and is
     * neither hidden nor blocked.
     */
    @Query("SELECT * FROM chat_room LEFT JOIN registered_users ON chat_room.id = registered_users.sid WHERE (lastMessageId IS NOT NULL OR lastMessageBody <> '') AND chat_room.isHidden = 0 AND chat_room.isBlocked = 0 ORDER BY updatedAt DESC")
    fun getAllActiveChatRoomsSortedByTimeFlowable(): Flowable<List<DBChatRoom>>

    /**
     * Applies the same activity test as the Flowable above but returns blocked rooms too.
     */
    @Query("SELECT * FROM chat_room LEFT JOIN registered_users ON chat_room.id = registered_users.sid WHERE (lastMessageId IS NOT NULL OR lastMessageBody <> '') AND chat_room.isHidden = 0 ORDER BY updatedAt DESC")
    fun getAllActiveChatRoomsSortedByTime(): List<DBChatRoom>

    @Query("SELECT * FROM chat_room")
    fun getAllChatRooms(): List<DBChatRoom>

    @Query("DELETE FROM chat_room WHERE id IN (:ids)")
    fun deleteChatRoomsByIds(ids: List<Long>)

    @Query("DELETE FROM chat_room WHERE id = :id")
    fun deleteChatRoom(id: Long)

    @Query("DELETE FROM chat_room")
    fun deleteAllChatRooms()

    @Query("SELECT * FROM chat_room WHERE id = :id LIMIT 1")
    fun getChatRoomById(id: Long): DBChatRoom

    @Query("SELECT * FROM chat_room WHERE id = :id LIMIT 1")
    fun getChatRoomFlowableById(id: Long): Flowable<DBChatRoom>
}
