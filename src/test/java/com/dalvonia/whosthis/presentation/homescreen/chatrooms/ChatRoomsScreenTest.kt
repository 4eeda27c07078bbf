package com.dalvonia.whosthis.presentation.homescreen.chatrooms

import android.support.v7.widget.RecyclerView
import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.presentation.homescreen.HomeTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test

class ChatRoomsScreenTest : HomeTestSupport() {

    private fun chats(): RecyclerView {
        val home = signInAs(ALICE)
        click(R.id.btn_tab_chats)
        val list = list(tab<ChatRoomsFragment>(home))
        waitUntil("the chat with Bruno") { texts(list, R.id.tv_chat_id).isNotEmpty() }
        return list
    }

    @Test
    fun listsChatsAndShowsANewMessageFromTheSocket() {
        val list = chats()
        assertEquals(listOf("Yes, this morning. Everything is on shelf B."), texts(list, R.id.tv_message))
        waitForAppSocket()
        backend.sendMessageAs(BRUNO, backend.roomsOf(ALICE)[0], "The invoice is on your desk")
        waitUntil("the new message in the list") { texts(list, R.id.tv_message) == listOf("The invoice is on your desk") }
    }

    @Test
    fun searchKeepsTheChatsWithMatchingMessages() {
        val list = chats()
        click(R.id.btn_search)
        type(R.id.et_search, "pineapple")
        waitUntil("nothing found") { list.adapter.itemCount == 0 }
        type(R.id.et_search, "delivery")
        waitUntil("the chat found") { list.adapter.itemCount == 1 }
    }

    @Test
    fun selectedChatsAreHidden() {
        val list = chats()
        rows(list)[0].performLongClick()
        idle()
        rows(list)[0].performClick()
        idle()
        assertEquals(string(R.string.home_selected_count).format(1), text(R.id.tv_selected_count))
        click(R.id.btn_delete_selected)
        confirmDialog()
        // Rooms leave the list only once the server has hidden them
        waitUntil("the chat hidden") { list.adapter.itemCount == 0 && !view(R.id.selection_bar).isShown }
    }
}
