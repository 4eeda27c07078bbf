/*
 * Reads the phone contacts in contact_phones and the registered_users rows linked to them through
 * cid, where sid holds the user's server id. Paged methods take offset first but apply it as
 * OFFSET after LIMIT pageSize. Every Flowable result re-emits when a table it reads changes. The
 * name-pair queries turn the other members of chat rooms into display names.
 */
package com.dalvonia.whosthis.data.datasource.db

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.dalvonia.whosthis.data.models.chat.room.db.DBContactFull
import com.dalvonia.whosthis.data.models.chat.room.db.DBRegisteredUser
import com.dalvonia.whosthis.data.models.chat.room.db.IdNamePair

import io.reactivex.Flowable

@Dao
interface ContactsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBlockedUsers(items: List<DBRegisteredUser>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateBlockedUsers(items: List<DBRegisteredUser>)

    /**
     * The join is inner, so a registered user with no matching contact row yields no result.
     */
    @Query("SELECT * FROM registered_users INNER JOIN contact_phones ON registered_users.cid = contact_phones.id WHERE sid = :serverId LIMIT 1")
    fun getContactByServerId(serverId: Long): DBContactFull

    @Query("SELECT * FROM registered_users WHERE sid = :serverId LIMIT 1")
    fun getRegisteredUserByServerId(serverId: Long): DBRegisteredUser

    /**
     * Returns contacts that no registered_users row points at. For example, offset 30 and pageSize
     * 15 return contacts 31 to 45 by name.
     */
    @Query("SELECT * FROM contact_phones WHERE id NOT IN (SELECT registered_users.cid FROM registered_users)ORDER BY name ASC LIMIT :pageSize OFFSET :offset")
    fun getNotRegisteredContacts(offset: Int, pageSize: Int): Flowable<List<DBContactFull>>

    @Query("SELECT * FROM contact_phones WHERE id NOT IN (SELECT registered_users.cid FROM registered_users)AND (name LIKE :filter OR phone LIKE :filter) ORDER BY name ASC")
    fun searchNotRegisteredContactNames(filter: String): Flowable<List<DBContactFull>>

    /**
     * Sorts by registered_users.nameRegistered and needs no contact row.
     */
    @Query("SELECT * FROM registered_users WHERE registered_users.isBlocked = 0 ORDER BY nameRegistered ASC LIMIT :pageSize OFFSET :offset")
    fun getRegisteredNotBlockedUsers(offset: Int, pageSize: Int): Flowable<List<DBRegisteredUser>>

    @Query("SELECT * FROM contact_phones INNER JOIN registered_users ON contact_phones.id LIKE registered_users.cid WHERE registered_users.isBlocked = 0 ORDER BY contact_phones.name ASC LIMIT :pageSize OFFSET :offset")
    fun getFullRegisteredNotBlockedContacts(offset: Int, pageSize: Int): Flowable<List<DBContactFull>>

    @Query("SELECT * FROM contact_phones INNER JOIN registered_users ON contact_phones.id LIKE registered_users.cid WHERE contact_phones.name LIKE :filter OR phone LIKE :filter ORDER BY name ASC")
    fun searchRegisteredContacts(filter: String): Flowable<List<DBContactFull>>

    /**
     * Searches only registered_users columns, so users without a local contact can match.
     */
    @Query("SELECT * FROM registered_users WHERE registered_users.title LIKE :filter OR registeredPhone LIKE :filter ORDER BY nameRegistered ASC")
    fun searchOrgRegisteredUsers(filter: String): Flowable<List<DBRegisteredUser>>

    @Query("SELECT * FROM contact_phones INNER JOIN registered_users ON contact_phones.id LIKE registered_users.cid ORDER BY name ASC ")
    fun getAllRegisteredUsers(): List<DBContactFull>

    /**
     * Produces one pair per regular member other than the current user, so a room with two such
     * members gives two pairs. COALESCE puts '-1' in name when no contact row matches the member.
     */
    @Query(
        """
        SELECT chat_user.chatRoomId, COALESCE(contact_phones.name, '-1') AS name
          FROM chat_user
            LEFT JOIN registered_users
              ON chat_user.userId = registered_users.sid
            LEFT JOIN contact_phones
              ON registered_users.cid = contact_phones.id
          WHERE userId NOT IN (SELECT id FROM user WHERE isCurrentUser = 1)
                AND role LIKE 'regular'
                AND chatRoomId IN (:ids)
        """
    )
    fun getUserNamePairsForChatRoomIds(ids: List<Long>): List<IdNamePair>

    @Query("SELECT * FROM registered_users WHERE registered_users.isBlocked = 1 ORDER BY nameRegistered ASC")
    fun getBlockedUsers(): Flowable<List<DBRegisteredUser>>

    /**
     * Pairs members the same way as above but takes names from registered_users.title, again using
     * '-1' when no row matches.
     */
    @Query(
        """
        SELECT chat_user.chatRoomId, COALESCE(registered_users.title, '-1') AS name
          FROM chat_user
            LEFT JOIN registered_users
              ON chat_user.userId = registered_users.sid
          WHERE userId NOT IN (SELECT id FROM user WHERE isCurrentUser = 1)
                AND role LIKE 'regular'
                AND chatRoomId IN (:ids)
        """
    )
    fun getOrgUserNamePairsForChatRoomIds(ids: List<Long>): List<IdNamePair>

    /**
     * Several contacts may point at one sid, so this can return more than one name.
     */
    @Query("SELECT contact_phones.name FROM contact_phones INNER JOIN registered_users ON contact_phones.id = registered_users.cid WHERE registered_users.sid = :userId")
    fun getContactsNamesForUserId(userId: Long): List<String>

    @Query("SELECT * FROM contact_phones ORDER BY name ASC LIMIT :pageSize OFFSET :offset")
    fun getFullContacts(offset: Int, pageSize: Int): Flowable<List<DBContactFull>>

    /**
     * Clears the same contact_phones table as LocalContactsDao.deleteAll, and registered_users
     * rows remain.
     */
    @Query("DELETE FROM contact_phones")
    fun deleteAllContacts()
}
