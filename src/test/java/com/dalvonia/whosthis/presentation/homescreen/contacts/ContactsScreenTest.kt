package com.dalvonia.whosthis.presentation.homescreen.contacts

import android.support.v7.widget.RecyclerView
import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.presentation.chatscreen.ChatFragment
import com.dalvonia.whosthis.presentation.common.adapter.ContactsAdapter
import com.dalvonia.whosthis.presentation.homescreen.HomeTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ContactsScreenTest : HomeTestSupport() {

    private val members = listOf("Bruno Diaz, Warehouse", "Chloe Park, Accounting", "Dmitri Volkov, IT")

    /** Alice's contacts tab once the organization's phone book is synced. */
    private fun contacts(): RecyclerView {
        val list = list(tab<ContactsFragment>(signInAs(ALICE)))
        waitUntil("the synced phone book") { texts(list, R.id.tv_name).size == 3 }
        return list
    }

    @Test
    fun listsSyncedMembersAndSearchesThem() {
        val list = contacts()
        assertEquals(members, texts(list, R.id.tv_name))
        click(R.id.btn_search)
        type(R.id.et_search, "Chl")
        waitUntil("Chloe alone") { texts(list, R.id.tv_name) == listOf("Chloe Park, Accounting") }
        click(R.id.btn_search)
        waitUntil("all members again") { texts(list, R.id.tv_name) == members }
    }

    @Test
    fun tapOnAMemberStartsAChat() {
        val list = contacts()
        row(list, R.id.tv_name, "Chloe Park, Accounting").performClick()
        val chat = screen<ChatFragment>()
        waitUntil("the chat created on the server") { backend.roomsOf(CHLOE).size == 1 }
        assertTrue(chat.isCurrentChat(backend.roomsOf(CHLOE)[0]))
    }

    @Test
    fun nextStartSyncsAMemberWhoSignedUpSince() {
        contacts()
        tokenOf(DMITRI) // Dmitri signs in on his own phone
        val dmitri = backend.userId(DMITRI)
        relaunch()
        val list = list(tab<ContactsFragment>(screen()))
        // His row now leads to his account
        waitUntil("Dmitri's account synced") { (list.adapter as ContactsAdapter).items.any { it.serverContactId == dmitri } }
    }
}
