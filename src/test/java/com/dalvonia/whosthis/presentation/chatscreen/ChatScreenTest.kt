/*
 * Opens Alice's chat with Bruno from the chats tab and checks reading, sending, resending and
 * typing against the backend. Every test starts with openChat, which waits for the single room and
 * its two messages. Each test then acts in the UI and polls both the status text of a message row
 * and the messages the backend stores.
 */
package com.dalvonia.whosthis.presentation.chatscreen

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.presentation.homescreen.HomeTestSupport
import com.dalvonia.whosthis.presentation.homescreen.chatrooms.ChatRoomsFragment
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test

class ChatScreenTest : HomeTestSupport() {

    /**
     * A getter, so the backend is asked for Alice's first room each time.
     */
    private val room get() = backend.roomsOf(ALICE)[0]

    /** Alice opens her chat with Bruno from the chats tab. */
    private fun openChat(): RecyclerView {
        val home = signInAs(ALICE)
        click(R.id.btn_tab_chats)
        val rooms = list(tab<ChatRoomsFragment>(home))
        // Exactly one row, the chat with Bruno, must appear before it is tapped.
        waitUntil("the chat with Bruno") { rooms.childCount == 1 }
        rooms.getChildAt(0).performClick()
        val messages = list(screen<ChatFragment>())
        waitUntil("the messages") { texts(messages, R.id.tv_message).size == 2 }
        return messages
    }

    /**
     * Reads the status of the first row whose message text equals body; null if there is no such
     * row or it has no status view.
     */
    private fun status(messages: RecyclerView, body: String): String? = rows(messages)
        .firstOrNull { it.findViewById<TextView>(R.id.tv_message)?.text?.toString() == body }
        ?.findViewById<TextView>(R.id.tv_status)?.text?.toString()

    @Test
    fun readsTheMessagesAndMarksThemRead() {
        val messages = openChat()
        assertEquals(listOf("Hi Bruno, did the delivery arrive?", "Yes, this morning. Everything is on shelf B."),
            texts(messages, R.id.tv_message))
        // Alice's chat_user_id is taken from the first message and used to find her view on the
        // second one.
        val alice = backend.messagesOf(room)[0].get("chat_user_id").asLong
        waitUntil("Bruno's message read by Alice on the server") {
            backend.messagesOf(room)[1].getAsJsonArray("views").any { it.asJsonObject.get("chat_user_id").asLong == alice }
        }
    }

    @Test
    fun sentMessageShowsSentThenSeen() {
        val messages = openChat()
        type(R.id.et_message, "See you at noon")
        click(R.id.btn_send)
        waitUntil("the message sent") { status(messages, "See you at noon") == string(R.string.msg_sent) }
        val sent = backend.messagesOf(room).last()
        assertEquals("See you at noon", sent.get("body").asString)
        // Sending must also clear the input.
        assertEquals("", text(R.id.et_message))

        // Waits for the app's socket before Bruno's view is posted, so the seen update can reach
        // the open chat.
        waitForAppSocket()
        // Bruno's view is posted straight to the server with his token.
        call("POST", "chat_rooms/$room/messages/${sent.get("id").asLong}/message_views", tokenOf(BRUNO), JsonObject())
        waitUntil("the message seen") { status(messages, "See you at noon") == string(R.string.msg_seen) }
    }

    @Test
    fun failedMessageIsSentAgainFromItsRow() {
        val messages = openChat()
        val bruno = tokenOf(BRUNO)
        // Bruno blocks the room on the backend, so Alice's send fails.
        backend.blockRoomAs(BRUNO, room)
        type(R.id.et_message, "Are you there?")
        click(R.id.btn_send)
        waitUntil("the send failed") { status(messages, "Are you there?") == string(R.string.msg_failed_to_send) }
        // Bruno's token, fetched before the block, removes it again so the resend can succeed.
        call("DELETE", "chat_rooms/$room/block", bruno)
        // Tapping the failed row sends the message again.
        row(messages, R.id.tv_message, "Are you there?").performClick()
        waitUntil("the message sent") { status(messages, "Are you there?") == string(R.string.msg_sent) }
        assertEquals("Are you there?", backend.messagesOf(room).last().get("body").asString)
    }

    @Test
    fun typingIsSentToTheOtherMember() {
        openChat()
        // Bruno's channel is opened before Alice types, so the typing event can be caught.
        val brunoSees = messagesChannelOf(tokenOf(BRUNO))
        type(R.id.et_message, "Let me check")
        waitUntil("Bruno told that Alice types") { brunoSees.any { it.contains("\"typing\"") } }
    }
}
