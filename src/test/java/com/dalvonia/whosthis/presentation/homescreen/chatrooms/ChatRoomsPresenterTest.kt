/*
 * Tests the chat rooms presenter on its own against the running backend. A ViewRecorder records
 * the view calls, and screens collects the router's forward navigation. Sign-in goes through the
 * organization and login repositories, not the screens. The presenter is then fed clicks in a
 * fixed order, and the recorded view calls are compared in sequence.
 */
package com.dalvonia.whosthis.presentation.homescreen.chatrooms

import com.dalvonia.whosthis.App
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.presentation.AppPresenterTest
import com.dalvonia.whosthis.presentation.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Test

class ChatRoomsPresenterTest : AppPresenterTest() {

    private fun signIn(phone: String) {
        organizationFragment().repository.validateOrgId("northwind").blockingFirst()
        val users = loginFragment().repository
        users.requestSmsCode(phone).blockingFirst()
        var result: Any? = null
        // Both success and error are stored in result, so waitUntil stops on either; an error is
        // rethrown afterwards on the test thread.
        users.validateSmsCode(phone, backend.lastSmsCode(phone)).subscribe({ result = it }, { result = it })
        waitUntil("sign-in") { result != null }
        (result as? Throwable)?.let { throw it }
    }

    @Test
    fun selectionCountsFollowTheClicksInEditModeOnly() {
        signIn("+16505550101")
        val view = ViewRecorder(ChatRoomsContract.View::class.java)
        val presenter = ChatRoomsPresenter(router, ChatRoomsFragment().also { App.appComponent.inject(it) }.repository)
        presenter.attachView(view.view)
        presenter.start()
        waitUntil("chat rooms") { (view.lastArgs["onChatRooms"]?.get(0) as? List<*>)?.isNotEmpty() == true }
        @Suppress("UNCHECKED_CAST")
        val room = (view.lastArgs["onChatRooms"]!![0] as List<ChatRoom>)[0]
        // Drops the calls made while loading, so the later asserts see only what the clicks
        // caused.
        view.take()

        presenter.onItemLongClicked()
        // In edit mode a click toggles selection. The second click on the same room clears it, so
        // deleting then reports that nothing is selected.
        presenter.onChatRoomClicked(room)
        presenter.onChatRoomClicked(room)
        presenter.onDeleteSelectedItemsClick()
        assertEquals(listOf("updateSelectedItemsCount(0)", "showItemsSelectionToolbar(true)", "setEditMode(true)",
                "updateSelectedItemsCount(1)", "updateSelectedItemsCount(0)", "onError(NO_CHAT_ROOMS_SELECTED)"), view.take())

        presenter.onSelectAllItemsClick()
        presenter.onDeleteSelectedItemsClick()
        assertEquals(listOf("updateSelectedItemsCount(1)", "showDeleteChatsConfirmation"),
                view.take().filter { !it.startsWith("updateItemsSelection") })

        presenter.onCloseSelectionClick()
        // Once edit mode is closed, the same click opens the chat instead; this is the only
        // navigation recorded.
        presenter.onChatRoomClicked(room)
        assertEquals(listOf("showItemsSelectionToolbar(false)", "setEditMode(false)"), view.take())
        assertEquals(listOf("FORWARD CHAT_SCREEN"), screens)
    }
}
