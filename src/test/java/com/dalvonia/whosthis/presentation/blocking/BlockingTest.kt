/*
 * Blocks a chat and a contact through their detail screens, then checks that each appears in its
 * settings list and can be opened from there. The detail screens are reached by navigating the
 * router directly with the arguments the chat screen would pass. Each block or unblock is
 * confirmed in a dialog, and the test then expects HomeFragment again. The contact test also
 * unblocks Bruno and ends on an empty list.
 */
package com.dalvonia.whosthis.presentation.blocking

import com.dalvonia.whosthis.AppTest
import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.presentation.blockedchats.BlockedChatsFragment
import com.dalvonia.whosthis.presentation.blockedcontacts.BlockedContactsFragment
import com.dalvonia.whosthis.presentation.chatdetails.ChatDetailsFragment
import com.dalvonia.whosthis.presentation.chatscreen.ChatFragment
import com.dalvonia.whosthis.presentation.contactdetails.ContactDetailsContract
import com.dalvonia.whosthis.presentation.contactdetails.ContactDetailsFragment
import com.dalvonia.whosthis.presentation.homescreen.HomeFragment
import org.junit.Test

class BlockingTest : AppTest() {

    @Test
    fun aChatBlockedFromItsDetailsIsListedAndOpens() {
        signIn(ALICE)
        // As the chat screen's info button opens the details of a group chat.
        activity.router.navigateTo("CHAT_DETAILS_SCREEN", backend.roomsOf(ALICE).first())
        screen<ChatDetailsFragment>()
        // Waiting for the members text lets the details load before the block button is used.
        waitUntil("chat details") { text(R.id.tv_chat_members).isNotEmpty() }
        click(R.id.btn_block_chat)
        confirm()
        screen<HomeFragment>()

        openSettings()
        click(R.id.btn_blocked_chats)
        screen<BlockedChatsFragment>()
        // A blocked chat opened from the list must still lead to its chat screen.
        clickRow(R.id.rv_blocked_chats, 0)
        screen<ChatFragment>()
    }

    @Test
    fun aContactIsBlockedListedAndUnblocked() {
        signIn(ALICE)
        // As the chat screen's info button opens the other member of a one-to-one chat.
        activity.router.navigateTo("CONTACT_DETAILS_SCREEN", ContactDetailsContract.Params(backend.userId(BRUNO), false, true))
        screen<ContactDetailsFragment>()
        // Waiting for Bruno's name lets the details load before the block button is used.
        waitUntil("contact details") { text(R.id.tv_contact_name).contains("Bruno") }
        click(R.id.btn_block)
        confirm()
        screen<HomeFragment>()

        openSettings()
        click(R.id.btn_blocked_contacts)
        screen<BlockedContactsFragment>()
        // Selecting the blocked contact reopens its details, where btn_unblock is then used.
        clickRow(R.id.rv_blocked_contacts, 0)
        screen<ContactDetailsFragment>()
        click(R.id.btn_unblock)
        confirm()
        screen<HomeFragment>()

        openSettings()
        click(R.id.btn_blocked_contacts)
        screen<BlockedContactsFragment>()
        // After unblocking, the list shows its empty view; the wait covers the list reloading.
        waitUntil("no blocked contact") { view(R.id.tv_empty).isShown }
    }

    companion object {
        const val ALICE = "+16505550101"
        const val BRUNO = "+16505550102"
    }
}
