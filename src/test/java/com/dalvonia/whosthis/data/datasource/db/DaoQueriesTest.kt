/*
 * Runs the user and chat-message DAO queries against an in-memory Room database built fresh for
 * each test. One test checks the single current-user flag, one checks the date, room and sent
 * rules of the message queries and their view counts, and one checks that a room's Flowable emits
 * again after a write. Each test builds its own rows, so no test depends on another.
 */
package com.dalvonia.whosthis.data.datasource.db

import android.app.Application
import android.arch.persistence.room.Room
import com.dalvonia.whosthis.data.models.chat.message.db.DBMessage
import com.dalvonia.whosthis.data.models.chat.message.db.DBMessageView
import com.dalvonia.whosthis.data.models.user.db.DBUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Date

/** The hand-written Room DAOs on a real SQLite database: the queries the user and chat jobs run. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DaoQueriesTest {

    /**
     * Main-thread queries are allowed so the test thread can call the DAOs directly. JUnit builds
     * a new instance, and so a new empty database, for each test.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries().build()
    private val messages = db.chatMessageDao()

    @After
    fun close() = db.close()

    @Test
    fun currentUserIsTheFlaggedRow() {
        val users = db.userDao()
        // With no row flagged as current, the id query is expected to give 0 and the row query to
        // give null.
        assertEquals(0L, users.getCurrentUserId())
        assertNull(users.getCurrentUser() as DBUser?)

        users.insertUser(DBUser(1, "+100", "a@x", isCurrentUser = false))
        users.insertUser(DBUser(2, "+200", "b@x", firstName = "Bea", isCurrentUser = true, createdAt = Date(5000)))
        users.insertUser(DBUser(3, "+300", "c@x"))

        assertEquals(2L, users.getCurrentUserId())
        // updatedAt is read back from the stored row, so this comparison does not depend on the
        // value the row gets when it is inserted.
        assertEquals(DBUser(2, "+200", "b@x", firstName = "Bea", isCurrentUser = true, createdAt = Date(5000),
            updatedAt = users.getCurrentUser().updatedAt), users.getCurrentUser())
        assertEquals(listOf(1L, 3L), users.getAllUsersWithoutCurrent().map { it.id }.sorted())

        // Inserting id 2 again replaces the row instead of adding one, so the table has no current
        // user and all three users count as "without current".
        users.insertUser(DBUser(2, "+200", "b@x", isCurrentUser = false))
        assertEquals(0L, users.getCurrentUserId())
        assertEquals(3, users.getAllUsersWithoutCurrent().size)
    }

    @Test
    fun chatMessageQueriesKeepRoomDateAndSentRules() {
        // Room 7: m1 (sent, t=1000), m2 (sent, t=2000), m3 (unsent, t=3000); room 8: m4 (sent, t=1500).
        messages.insertMessages(listOf(
            DBMessage(serverId = 11, uuid = "m1", body = "a", chatRoomId = 7, createdAt = Date(1000)),
            DBMessage(serverId = 12, uuid = "m2", body = "b", chatRoomId = 7, createdAt = Date(2000)),
            DBMessage(serverId = 0, uuid = "m3", body = "c", chatRoomId = 7, createdAt = Date(3000)),
            DBMessage(serverId = 14, uuid = "m4", body = "d", chatRoomId = 8, createdAt = Date(1500))))

        // The lookup uses "M1" to find the row stored as "m1", so the match is expected to ignore
        // case.
        val m1 = messages.getMessageByUUID("M1")
        assertEquals("a", m1.body)
        assertTrue(m1.id!! > 0)
        // The answer is 2000, not 3000: the newest row, m3, has server id 0 and is left out, and
        // m4 at 1500 is older.
        assertEquals(Date(2000), messages.getMaxDate())
        assertEquals(listOf("m3"), messages.getAllUnsentMessages().map { it.uuid })
        // The unsent m3 still counts toward room 7, which gives 3.
        assertEquals(3L, messages.getMessageCountForChatRoom(7))
        // "From" leaves out the given date itself (m1 at 1000) and sorts in ascending order. With
        // a limit of 1 only the oldest remaining row, m2, is kept.
        assertEquals(listOf("m2", "m3"), messages.getMessagesForChatRoomFrom(7, Date(1000)).map { it.uuid })
        assertEquals(listOf("m2"), messages.getMessagesForChatRoomFromWithLimit(7, Date(1000), 1).map { it.uuid })
        // "To" leaves out m3 at exactly 3000. With a limit of 1 it keeps the oldest row, m1, not
        // the one closest to the bound.
        assertEquals(listOf("m1", "m2"), messages.getMessagesForChatRoomTo(7, Date(3000)).map { it.uuid })
        assertEquals(listOf("m1"), messages.getMessagesForChatRoomToWithLimit(7, Date(3000), 1).map { it.uuid })
        // Unlike the room queries, this one keeps both bounds (m4 at 1500 and m2 at 2000), spans
        // all rooms and sorts by date.
        assertEquals(listOf("m4", "m2"), messages.getAllMessagesFromTo(Date(1500), Date(2000)).map { it.uuid })
        // The lower bound is left out here too (m1 at 1000), while m4 from room 8 falls between m2
        // and m3.
        assertEquals(listOf("m4", "m2", "m3"), messages.getAllMessagesFrom(Date(1000)).map { it.uuid })
        // The last per room is the highest id; m3 is also the newest of room 7.
        assertEquals(setOf("m3", "m4"), messages.getLastMessagesForChatRooms(listOf(7L, 8L)).map { it.uuid }.toSet())
        assertEquals("m3", messages.getLastMessageOfChatRoom(7)!!.uuid)

        // The flag is set by uuid, so rows are found the same way whether or not they have a
        // server id.
        messages.setMessageFailedToSend("m3", true)
        assertTrue(messages.getMessagesByUUID("m3").single().failedToSend)

        // Views join on the server id: m1 has two, m2 none.
        messages.insertMessageViews(listOf(DBMessageView(messageId = 11, chatUserId = 1), DBMessageView(messageId = 11, chatUserId = 2)))
        val m2 = messages.getMessageByUUID("m2")
        // Counts are keyed by the local id but joined on the server id. m2, with no views, still
        // appears with a count of 0.
        assertEquals(mapOf(m1.id to 2L, m2.id to 0L),
            messages.getMessageViewsCountList(listOf(m1.id!!, m2.id!!)).associate { it.messageId to it.viewCount })
        // getMessageViewId takes the server message id and the chat user id. It gives null when no
        // view exists, as for m2 (server id 12).
        assertEquals(messages.getAllMessageViewsForMessage(11).first().id, messages.getMessageViewId(11, 1))
        assertNull(messages.getMessageViewId(12, 1))
        // The first view returned is the one for user 1, so after this delete only user 2's view
        // is left.
        messages.deleteMessageView(messages.getAllMessageViewsForMessage(11).first())
        assertEquals(listOf(2L), messages.getAllMessageViewsForMessage(11).map { it.chatUserId })
        // Deleting a view leaves the messages themselves in place.
        assertEquals(3L, messages.getMessageCountForChatRoom(7))

        // m1 is removed by uuid and m4 by its room, which leaves m2 and m3.
        messages.deleteMessageByUuid("m1")
        messages.deleteAllChatRoomsMessages(listOf(8L))
        assertEquals(listOf("m2", "m3"), messages.getAllMessages().map { it.uuid }.sorted())
    }

    @Test
    fun roomMessagesFlowableEmitsAgainOnWrite() {
        // The TestSubscriber waits with awaitCount because Room delivers emissions on its own
        // thread. The first emission is the empty room.
        val emitted = messages.getAllMessagesForChatRoomId(7).test()
        emitted.awaitCount(1)
        // This write to room 7 makes the same Flowable emit a second list, which holds "x".
        messages.insertMessage(DBMessage(serverId = 1, uuid = "x", chatRoomId = 7))
        emitted.awaitCount(2)
        assertEquals(listOf(emptyList(), listOf("x")), emitted.values().take(2).map { list -> list.map { it.uuid } })
        emitted.dispose()
    }
}
