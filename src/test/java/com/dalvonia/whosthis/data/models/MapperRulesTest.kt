/*
 * Checks the conversions between network, database and app models of messages, contacts and users,
 * and the Room date converters. Each test builds one model, maps it one way and often back again,
 * and asserts which ids, flags and lists survive the trip.
 */
package com.dalvonia.whosthis.data.models

import com.dalvonia.whosthis.data.datasource.db.Converters
import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.data.models.chat.message.db.DBMessage
import com.dalvonia.whosthis.data.models.chat.message.mapper.DBContactMapper
import com.dalvonia.whosthis.data.models.chat.message.mapper.DBMessageMapper
import com.dalvonia.whosthis.data.models.chat.message.mapper.NetworkInviteMapper
import com.dalvonia.whosthis.data.models.chat.message.mapper.NetworkMessageMapper
import com.dalvonia.whosthis.data.models.chat.message.net.NetworkMessage
import com.dalvonia.whosthis.data.models.chat.message.net.NetworkMessageView
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.data.models.user.db.DBUser
import com.dalvonia.whosthis.data.models.user.mapper.DBUserMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

class MapperRulesTest {

    private val created = Date(1_000_000L)
    private val updated = Date(2_000_000L)

    @Test
    fun networkMessageMapsBothWays() {
        // Both views have a null message id, and only the second has its own updatedAt.
        val net = NetworkMessage(42, "u-1", "hi", 7, 3, created, updated,
            listOf(NetworkMessageView(null, 8, created), NetworkMessageView(null, 9, created, updated)))

        val message = NetworkMessageMapper.mapTo(net)
        // The network id 42 becomes serverId, and the local id stays null until Room assigns one.
        assertNull(message.id)
        assertEquals(42L, message.serverId)
        // Each view takes the id of its parent message, even though its own messageId was null.
        assertEquals(listOf(42L, 42L), message.views.map { it.messageId })
        // The first view had no updatedAt of its own and is expected to carry the createdAt value.
        assertEquals(created, message.views[0].updatedAt)
        // With two views present the message is expected to count as seen.
        assertTrue(message.isSeen)

        val back = NetworkMessageMapper.mapFrom(message)
        // Mapping back puts serverId into the network id.
        assertEquals(42L, back.id)
        assertEquals(listOf(8L, 9L), back.views.map { it.chatUserId })
        assertEquals(net.body, back.body)
    }

    @Test
    fun databaseMappersKeepIdsAndDropWhatTheTableLacks() {
        // The positional arguments give a local id of 5 and a server id of 42.
        val db = DBMessage(5, 42, "u-1", "hi", 7, 3, failedToSend = true, createdAt = created, updatedAt = updated)
        val message = DBMessageMapper.mapTo(db)
        assertEquals(5L, message.id)
        assertTrue(message.failedToSend)
        // The database row carries no views, so the mapped message has an empty list.
        assertTrue(message.views.isEmpty())
        // isSent is expected false for this row, which has server id 42 and failedToSend set.
        assertFalse(message.isSent)

        val row = DBMessageMapper.mapFrom(Message(uuid = "u-2", body = "b", chatUserId = 1, chatRoomId = 2,
            createdAt = created, updatedAt = updated, views = listOf(), failedToSend = true))
        // The Message was built without an id, so the row's id stays null for Room to fill in.
        assertNull(row.id)
        assertTrue(row.failedToSend)

        val contact = AppContact("Ann", 11, "650", "(650)", "+1650", isValidInternationalNumber = true, title = "Dr")
        // A contact survives the round trip through its database form with every field equal.
        assertEquals(contact, DBContactMapper.mapTo(DBContactMapper.mapFrom(contact)))
        // Invitations carry the international form of the number, not the local or formatted ones.
        assertEquals("+1650", NetworkInviteMapper.mapTo(contact).phoneNumber)

        // The seventh argument is true, but the row mapped back from the User has isCurrentUser
        // false.
        val user = DBUserMapper.mapTo(DBUser(1, "+1650", "a@b.c", null, null, null, true, created, updated))
        assertTrue(user.isConfirmed)
        assertFalse(DBUserMapper.mapFrom(user).isCurrentUser)
    }

    @Test
    fun convertersPassNullAndKeepMilliseconds() {
        // Both directions let null through unchanged, and dates are stored as epoch milliseconds
        // with no rounding.
        val converters = Converters()
        assertNull(converters.fromTimestamp(null))
        assertNull(converters.dateToTimestamp(null))
        assertEquals(1000L, converters.fromTimestamp(1000L)!!.time)
        assertEquals(created.time, converters.dateToTimestamp(converters.fromTimestamp(created.time)))
    }
}
