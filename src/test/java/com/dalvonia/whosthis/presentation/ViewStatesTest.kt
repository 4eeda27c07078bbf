/*
 * Checks the view states that the generated providers of four presenters create. Commands are
 * called on a fresh view state while no view is attached; then a ViewRecorder attaches and records
 * what the state replays to it. Each command repeated two or three times is replayed once, with
 * the arguments of its last call, so each expected list holds a single entry.
 */
package com.dalvonia.whosthis.presentation

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.dalvonia.whosthis.presentation.chatscreen.ChatContract
import com.dalvonia.whosthis.presentation.chatscreen.`ChatPresenter$$ViewStateProvider`
import com.dalvonia.whosthis.presentation.homescreen.HomeContract
import com.dalvonia.whosthis.presentation.homescreen.`HomePresenter$$ViewStateProvider`
import com.dalvonia.whosthis.presentation.homescreen.chatrooms.ChatRoomsContract
import com.dalvonia.whosthis.presentation.homescreen.chatrooms.`ChatRoomsPresenter$$ViewStateProvider`
import com.dalvonia.whosthis.presentation.invite.InviteContract
import com.dalvonia.whosthis.presentation.invite.`InvitePresenter$$ViewStateProvider`
import org.junit.Assert.assertEquals
import org.junit.Test

/** The view states the presenters get: a view that attaches later is given only the latest call of a command. */
class ViewStatesTest {

    @Suppress("UNCHECKED_CAST")
    private fun <V : MvpView> replayed(provider: ViewStateProvider, type: Class<V>, calls: V.() -> Unit): List<String> {
        // The view state also implements V, so the commands are invoked on it directly and stored,
        // since no view is attached yet.
        val state = provider.viewState as MvpViewState<V>
        (state as V).calls()
        val view = ViewRecorder(type)
        // Attaching replays the stored commands to the recorder, and take returns them in order.
        state.attachView(view.view)
        return view.take()
    }

    @Test
    fun aRepeatedCommandIsReplayedOnceWithItsLatestValue() {
        // Of the two onMessages calls, only the later one, with true, comes back.
        assertEquals(listOf("onMessages([], true)"), replayed(`ChatPresenter$$ViewStateProvider`(), ChatContract.View::class.java) {
            onMessages(listOf(), false)
            onMessages(listOf(), true)
        })
        assertEquals(listOf("updateSelectedItemsCount(3)"), replayed(`HomePresenter$$ViewStateProvider`(), HomeContract.View::class.java) {
            (1..3).forEach { updateSelectedItemsCount(it) }
        })
        // Two identical calls still come back once.
        assertEquals(listOf("onChatRooms([])"), replayed(`ChatRoomsPresenter$$ViewStateProvider`(), ChatRoomsContract.View::class.java) {
            onChatRooms(listOf())
            onChatRooms(listOf())
        })
        assertEquals(listOf("onSyncError"), replayed(`InvitePresenter$$ViewStateProvider`(), InviteContract.View::class.java) {
            onSyncError()
            onSyncError()
        })
    }
}
