/*
 * Drives the chat room list screen: it loads rooms from the repository's database stream, keeps
 * the last delivered list, and pushes it to the view. Search results are built by matching
 * repository hits against that stored list, so a search can only show rooms the list already
 * holds. A shared edit mode flag decides whether a click opens a chat or toggles the room in a
 * selection map keyed by room id. Deleting, closing the selection or opening a room each read or
 * reset that same selection state.
 */
package com.dalvonia.whosthis.presentation.homescreen.chatrooms

import android.annotation.SuppressLint
import com.arellomobile.mvp.InjectViewState
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.data.repo.chat.ChatRepository
import com.dalvonia.whosthis.presentation.chatscreen.ChatContract
import com.dalvonia.whosthis.presentation.common.Screens
import com.dalvonia.whosthis.presentation.common.base.BasePresenter
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.utils.AppSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import ru.terrakok.cicerone.Router
import java.util.Collections
import java.util.concurrent.TimeUnit

@InjectViewState
class ChatRoomsPresenter
/**
 * Router is nullable, so exit and navigation calls do nothing when it is null.
 */
constructor(
    val router: Router?,
    val repository: ChatRepository
) : BasePresenter<ChatRoomsContract.View>(), ChatRoomsContract.Presenter {

    // Set only by a long click and cleared by closing the selection or a successful delete.
    private var editMode: Boolean = false
    // Synchronized because the selection is read on the computation scheduler inside getChatRooms
    // while clicks change it on the main thread.
    @SuppressLint("UseSparseArrays")
    private var selectedItems: MutableMap<Long, ChatRoom> = Collections.synchronizedMap(HashMap<Long, ChatRoom>())
    // Holds the last list sent to the view; search filtering and select-all both work from it.
    private var lastItems: List<ChatRoom> = emptyList()
    // The next search or a reload drops the search still running
    private var searchDisposable: Disposable? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState?.setEditMode(false)
        getChatRooms()
    }

    private fun getChatRooms() {
        // The subscription stays open, so every emission re-applies the selection flags and
        // replaces lastItems.
        repository.getChatsRoomsFromDb()
            .subscribeOn(AppSchedulers.computation())
            .map { checkSelectedItems(it) }
            .observeOn(AppSchedulers.mainThread())
            .subscribe(
                {
                    lastItems = it
                    viewState?.onChatRooms(lastItems)
                },
                { handleError(it, ErrorMessage.ERROR_GET_CHAT_ROOMS) }
            )
            .also { addDisposable(it) }
    }

    override fun start() {
        // Both the result and any error are ignored here.
        repository.refreshChatRooms()
            .subscribe({ }, { })
            .also { addDisposable(it) }
    }

    override fun onSearchInput(searchInput: String) {
        // An empty input reloads the full list instead of filtering it.
        if (searchInput.isNotEmpty()) {
            searchChatRooms(searchInput)
        } else {
            reloadChatRooms()
        }
    }

    private fun searchChatRooms(filter: String) {
        // For example "ab" returns with nothing changed, while "abc" starts a search.
        if (filter.length < SEARCH_THRESHOLD) {
            return
        }

        searchDisposable?.dispose()
        Observable.fromCallable { filter }
            .debounce(400, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .flatMap { repository.searchMessages(filter) }
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.computation())
            .flatMap { rooms -> Observable.fromIterable(lastItems).filter { rooms.containsKey(it.id) } }
            .toList()
            .observeOn(AppSchedulers.mainThread())
            .subscribe({
                viewState?.onFilteredChatRooms(it)
            }, {
                handleError(it, ErrorMessage.ERROR_SEARCH)
            })
            .also { addDisposable(it); searchDisposable = it }
    }

    private fun itemMatches(chatRoom: ChatRoom, filter: String): Boolean {
        return chatRoom.title?.toLowerCase()?.contains(filter.toLowerCase()) ?: false
            || chatRoom.lastMessageBody?.toLowerCase()?.contains(filter.toLowerCase()) ?: false
    }

    private fun reloadChatRooms() {
        searchDisposable?.dispose()
        getChatRooms()
    }

    override fun onBackPressed() {
        router?.exit()
    }

    override fun onDeleteSelectedItemsClick() {
        // The confirmation is shown only when at least one room is selected.
        if (selectedItems.isNotEmpty()) {
            viewState?.showDeleteChatsConfirmation()
        } else {
            viewState?.onError(ErrorMessage.NO_CHAT_ROOMS_SELECTED)
        }
    }

    override fun onSelectAllItemsClick() {
        // Entries with the same id are overwritten, so the count equals the number of distinct
        // room ids.
        lastItems.forEach {
            it.selected = true
            selectedItems[it.id] = it
        }
        viewState?.updateItemsSelection(selectedItems)
        viewState?.updateSelectedItemsCount(selectedItems.size)
    }

    override fun onCloseSelectionClick() {
        clearSelection()
        viewState?.showItemsSelectionToolbar(false)
        viewState?.setEditMode(false)
        editMode = false
    }

    override fun onDeleteChatsConfirmed() {
        // Rooms are hidden by id; on success edit mode ends and the selection is cleared.
        repository.hideChatRooms(selectedItems.keys)
            .observeOn(AppSchedulers.mainThread())
            .subscribe({
                if (it.isEmpty()) {}
                viewState?.showItemsSelectionToolbar(false)
                viewState?.updateSelectedItemsCount(0)
                editMode = false
                viewState?.setEditMode(false)
                clearSelection()
            }, {
                handleError(it, ErrorMessage.ERROR_DELETE_CHAT)
            })
            .also { addDisposable(it) }
    }

    override fun onItemLongClicked() {
        // Repeated long clicks while editing change nothing.
        if (!editMode) {
            editMode = true
            viewState?.updateSelectedItemsCount(selectedItems.size)
            viewState?.showItemsSelectionToolbar(true)
            viewState?.setEditMode(true)
        }
    }

    override fun onChatRoomClicked(chatRoom: ChatRoom) {
        if (!editMode) {
            router?.navigateTo(Screens.CHAT_SCREEN, ChatContract.Params(chatRoom.id))
        } else {
            // The flag and map membership are toggled separately, so they stay in step only while
            // the flag matches membership, which checkSelectedItems and clearSelection keep.
            chatRoom.selected = !chatRoom.selected
            if (!selectedItems.containsKey(chatRoom.id)) {
                selectedItems[chatRoom.id] = chatRoom
            } else {
                selectedItems.remove(chatRoom.id)
            }
            viewState?.updateSelectedItemsCount(selectedItems.size)
        }
    }

    // Restores the selection flags of freshly loaded rooms from the current selection
    private fun checkSelectedItems(items: List<ChatRoom>): List<ChatRoom> {
        items.forEach { item ->
            item.selected = selectedItems.containsKey(item.id)
        }
        return items
    }

    private fun clearSelection() {
        // Flags are reset before the map is emptied, so rooms still held by the view lose their
        // mark.
        selectedItems.forEach { item ->
            item.value.selected = false
        }
        selectedItems.clear()
    }

    override fun onClearCounter(room: ChatRoom) {
        // Outside edit mode, unread counts are zeroed and cached before the room opens. The room
        // opens only after the cache call returns; a failed call shows an error instead.
        if (!editMode) {
            room.chatUsers.forEach { user ->
                user.unreadCount = 0
            }
            room.unreadMessagesCount = 0
            Observable.fromCallable { repository.cacheChatRoom(room) }
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe({ onChatRoomClicked(room) }, { handleError(it, ErrorMessage.ERROR_GET_CHAT_ROOMS) })
                .also { addDisposable(it) }
        } else {
            onChatRoomClicked(room)
        }
    }

    private companion object {
        /**
         * Minimum length a search input must reach before a search runs.
         */
        const val SEARCH_THRESHOLD = 3
    }
}
