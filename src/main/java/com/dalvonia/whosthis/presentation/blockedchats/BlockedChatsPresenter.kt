/*
 * Loads the blocked chat rooms when the first view attaches and passes each list to viewState. A
 * failure goes to handleError with ERROR_GET_CHAT_ROOMS. Taps open the chat screen for the chosen
 * room and back exits, both through the router, which does nothing when null.
 */
package com.dalvonia.whosthis.presentation.blockedchats

import com.arellomobile.mvp.InjectViewState
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.data.repo.chat.ChatRepository
import com.dalvonia.whosthis.presentation.chatscreen.ChatContract
import com.dalvonia.whosthis.presentation.common.Screens
import com.dalvonia.whosthis.presentation.common.base.BasePresenter
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.utils.AppSchedulers
import io.reactivex.Flowable
import ru.terrakok.cicerone.Router

@InjectViewState
class BlockedChatsPresenter constructor(private val router: Router?,
                                        private val repository: ChatRepository) : BasePresenter<BlockedChatsContract.View>(), BlockedChatsContract.Presenter {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadBlockedChats()
    }

    private fun loadBlockedChats() {
        // defer waits for subscription before calling getBlockedChatRooms. Results come on the
        // main thread, where the view may be touched, and each new emission replaces the shown
        // list.
        val disposable = Flowable.defer {
            repository.getBlockedChatRooms()
        }.observeOn(AppSchedulers.mainThread()).subscribe({ items: List<ChatRoom> ->
            viewState?.onChatRooms(items)
        }, { e ->
            handleError(e, ErrorMessage.ERROR_GET_CHAT_ROOMS)
        })

        addDisposable(disposable)
    }

    override fun onChatRoomClicked(chatRoom: ChatRoom) {
        // The room id and the flag true are passed as the chat screen's parameters.
        router?.navigateTo(Screens.CHAT_SCREEN, ChatContract.Params(chatRoom.id, true))
    }

    override fun onBackPressed() {
        router?.exit()
    }

}
