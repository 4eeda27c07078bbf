/*
 * Declares both sides of the chat rooms screen. View lists what the presenter can ask the screen
 * to render: room lists, search results, selection state and dialogs. Presenter lists the user
 * actions that the screen passes on.
 */
package com.dalvonia.whosthis.presentation.homescreen.chatrooms

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.presentation.common.base.BaseContract

interface ChatRoomsContract {

    /**
     * Any View method without its own annotation uses AddToEndSingleStrategy, so a reattached
     * screen replays only the latest call of each kind.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    interface View : BaseContract.View {

        fun onChatRooms(items: List<ChatRoom>)

        fun onFilteredChatRooms(items: List<ChatRoom>)

        fun onSearchResult(items: Map<ChatRoom, List<Message>>)

        fun onNothingFound()

        fun updateItemsSelection(items: Map<Long, ChatRoom>)

        fun updateSelectedItemsCount(count: Int)

        fun showItemsSelectionToolbar(show: Boolean)

        /**
         * SkipStrategy overrides the interface default, so the confirmation is never queued and is
         * lost if no view is attached at the time.
         */
        @StateStrategyType(value = SkipStrategy::class)
        fun showDeleteChatsConfirmation()

        fun setEditMode(enable: Boolean = false)

        fun showSearch(show: Boolean)

    }

    interface Presenter : BaseContract.Presenter {

        fun start()

        fun onChatRoomClicked(chatRoom: ChatRoom)

        fun onItemLongClicked()

        fun onCloseSelectionClick()

        fun onSelectAllItemsClick()

        fun onDeleteSelectedItemsClick()

        fun onSearchInput(searchInput: String)

        fun onDeleteChatsConfirmed()

        fun onClearCounter(room: ChatRoom)

    }

}
