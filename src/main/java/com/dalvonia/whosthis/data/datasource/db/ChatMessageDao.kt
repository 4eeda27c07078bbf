/*
 * Reads and writes chat messages and their per-user view records in the message and message_view
 * tables. Writes replace rows on conflict. Reads mostly sort by createdAt, which Converters stores
 * as epoch milliseconds, so every date bound compares numerically. A serverId of 0 selects the
 * rows getAllUnsentMessages returns. Positive serverIds feed getMaxDate and are matched against
 * message_view.messageId when views are counted.
 */
package com.dalvonia.whosthis.data.datasource.db

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.dalvonia.whosthis.data.models.chat.message.db.DBMessage
import com.dalvonia.whosthis.data.models.chat.message.db.DBMessageView

import io.reactivex.Flowable

import java.util.Date

import org.intellij.lang.annotations.Language

@Dao
interface ChatMessageDao {

    /**
     * REPLACE deletes any row that clashes on a key or unique column and then inserts the new one,
     * so reinserting a message overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessage(message: DBMessage)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessages(messages: List<DBMessage>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateMessages(messages: List<DBMessage>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateMessage(message: DBMessage)

    @Delete
    fun deleteMessages(messages: List<DBMessage>)

    @Delete
    fun deleteMessage(message: DBMessage)

    /**
     * LIKE compares by pattern, so % and _ in the uuid act as wildcards and ASCII case is ignored.
     * LIMIT 1 keeps a single row when several match.
     */
    @Query("SELECT * FROM message WHERE uuid LIKE :uuid LIMIT 1")
    fun getMessageByUUID(uuid: String): DBMessage

    @Query("SELECT * FROM message WHERE chatRoomId = :roomId ORDER BY createdAt ASC")
    fun getAllMessagesForChatRoom(roomId: Long): List<DBMessage>

    @Query("UPDATE message SET failedToSend = :failedToSend WHERE uuid = :uuid")
    fun setMessageFailedToSend(uuid: String, failedToSend: Boolean)

    @Query("DELETE FROM message WHERE chatRoomId = :roomId")
    fun deleteAllChatRoomMessages(roomId: Long)

    @Query("DELETE FROM message WHERE chatRoomId IN (:ids)")
    fun deleteAllChatRoomsMessages(ids: List<Long>)

    /**
     * Selects rows whose serverId is still 0, which are exactly the rows getMaxDate leaves out.
     */
    @Query("SELECT * FROM message WHERE serverId = 0")
    fun getAllUnsentMessages(): List<DBMessage>

    /**
     * Gives the latest createdAt among messages with a positive serverId; rows still at serverId 0
     * do not count.
     */
    @Query("SELECT MAX(createdAt) FROM message WHERE serverId > 0")
    fun getMaxDate(): Date

    @Query("SELECT * FROM message")
    fun getAllMessages(): List<DBMessage>

    @Query("DELETE FROM message")
    fun deleteAllMessages()

    /**
     * The lower bound is strict, while getAllMessagesFromTo below includes both ends.
     */
    @Query("SELECT * FROM message WHERE createdAt > :from ORDER BY createdAt ASC")
    fun getAllMessagesFrom(from: Date): List<DBMessage>

    @Query("SELECT * FROM message WHERE createdAt >= :from AND createdAt <= :to ORDER BY createdAt ASC")
    fun getAllMessagesFromTo(from: Date, to: Date): List<DBMessage>

    /**
     * Pages from the oldest message: limit 20 with offset 40 returns the room's 41st to 60th
     * message.
     */
    @Query("SELECT * FROM message WHERE chatRoomId = :roomId ORDER BY createdAt ASC LIMIT :limit OFFSET :offset")
    fun getMessagesPagedForChatRoom(roomId: Long, limit: Long, offset: Long): List<DBMessage>

    @Query("SELECT COUNT(id) FROM message WHERE chatRoomId = :roomId")
    fun getMessageCountForChatRoom(roomId: Long): Long

    @Query("DELETE FROM message WHERE uuid LIKE :uuid")
    fun deleteMessageByUuid(uuid: String)

    @Query("SELECT * FROM message WHERE serverId LIKE :id")
    fun getMessagesByServerId(id: Long): List<DBMessage>

    @Query("SELECT * FROM message WHERE uuid LIKE :uuid")
    fun getMessagesByUUID(uuid: String): List<DBMessage>

    /**
     * Returns null when the user has no view row for this message.
     */
    @Query("SELECT id FROM message_view WHERE messageId = :id AND chatUserId = :userId LIMIT 1")
    fun getMessageViewId(id: Long, userId: Long): Long?

    @Query("SELECT * FROM message_view")
    fun getAllMessageViews(): List<DBMessageView>

    @Query("SELECT * FROM message_view WHERE chatUserId = :userId")
    fun getAllMessageViewsForUserId(userId: Long): List<DBMessageView>

    @Query("SELECT * FROM message_view WHERE messageId = :id")
    fun getAllMessageViewsForMessage(id: Long): List<DBMessageView>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessageView(message: DBMessageView)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateMessageView(message: DBMessageView)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessageViews(messages: List<DBMessageView>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateMessageViews(messages: List<DBMessageView>)

    @Delete
    fun deleteMessageView(message: DBMessageView)

    @Delete
    fun deleteMessageViews(messages: List<DBMessageView>)

    @Query("SELECT * FROM message WHERE chatRoomId = :chatRoomId AND createdAt > :from ORDER BY createdAt ASC")
    fun getMessagesForChatRoomFrom(chatRoomId: Long, from: Date): List<DBMessage>

    /**
     * Starts at the oldest message after from; with limit 10 it returns the ten earliest of those.
     */
    @Query("SELECT * FROM message WHERE chatRoomId = :chatRoomId AND createdAt > :from ORDER BY createdAt ASC LIMIT :limit")
    fun getMessagesForChatRoomFromWithLimit(chatRoomId: Long, from: Date, limit: Int): List<DBMessage>

    @Query("SELECT * FROM message WHERE chatRoomId = :chatRoomId AND createdAt < :to ORDER BY createdAt ASC")
    fun getMessagesForChatRoomTo(chatRoomId: Long, to: Date): List<DBMessage>

    /**
     * The sort is ascending before LIMIT, so this returns the oldest messages before to, not the
     * ones closest to it. For example, limit 10 over 50 earlier rows gives the first 10 of them.
     */
    @Query("SELECT * FROM message WHERE chatRoomId = :chatRoomId AND createdAt < :to ORDER BY createdAt ASC LIMIT :limit")
    fun getMessagesForChatRoomToWithLimit(chatRoomId: Long, to: Date, limit: Int): List<DBMessage>

    /**
     * Takes the highest id per room, so last here means last inserted locally, whereas
     * getLastMessageOfChatRoom takes the newest createdAt. Rooms with no messages are absent from
     * the result.
     */
    @Query("SELECT * FROM message WHERE id IN (SELECT MAX(message.id) FROM message WHERE chatRoomId IN (:ids) GROUP BY message.chatRoomId)")
    fun getLastMessagesForChatRooms(ids: List<Long>): List<DBMessage>

    @Query("SELECT * FROM message WHERE chatRoomId = :chatRoomId ORDER BY createdAt DESC LIMIT 1")
    fun getLastMessageOfChatRoom(chatRoomId: Long): DBMessage?

    @Language("RoomSql")
    @Query("SELECT message.id AS messageId, COUNT(message_view.id) AS viewCount " +
            "FROM message " +
            "LEFT JOIN message_view ON message.serverId = message_view.messageId " +
            "WHERE message.id IN (:ids) " +
            "GROUP BY message.id")
    /**
     * Counts view rows whose messageId equals the message's serverId and keys each count by the
     * local message id. The LEFT JOIN keeps messages without views at count 0. For example,
     * message id 5 with serverId 90 and two view rows for 90 yields (5, 2).
     */
    fun getMessageViewsCountList(ids: List<Long>): List<DBMessage.MessageViewPair>

    @Query("SELECT id, uuid FROM message WHERE uuid LIKE :uuid")
    fun getMessagePairsForUuid(uuid: String): List<DBMessage.MessagePair>

    @Query("SELECT id, uuid FROM message WHERE uuid IN (:uuids)")
    fun getMessagePairsForUuids(uuids: List<String>): List<DBMessage.MessagePair>

    /**
     * Room reruns this query and emits a new list whenever the message table changes.
     */
    @Query("SELECT * FROM message WHERE chatRoomId = :roomId ORDER BY createdAt ASC")
    fun getAllMessagesForChatRoomId(roomId: Long): Flowable<List<DBMessage>>
}
