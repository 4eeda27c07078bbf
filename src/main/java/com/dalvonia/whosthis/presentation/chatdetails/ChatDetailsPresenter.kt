/*
 * Drives the chat-details screen for a single chatId. It loads the chat room on first attach, asks
 * the view for confirmation when blocking is requested and, once that is confirmed, blocks the
 * room and returns to the home screen. Repository calls run off the main thread and results come
 * back on it, with subscriptions kept through addDisposable.
 */
package com.dalvonia.whosthis.presentation.chatdetails

import com.arellomobile.mvp.InjectViewState
import com.dalvonia.whosthis.data.repo.chat.ChatRepository
import com.dalvonia.whosthis.presentation.common.Screens
import com.dalvonia.whosthis.presentation.common.base.BasePresenter
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.utils.AppSchedulers
import io.reactivex.Observable
import ru.terrakok.cicerone.Router

@InjectViewState
class ChatDetailsPresenter(
        private val router: Router?,
        private val repository: ChatRepository,
        private val chatId: Long) : BasePresenter<ChatDetailsContract.View>(), ChatDetailsContract.Presenter {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getChatDetails(chatId)
    }

    /**
     * Load failures show ERROR_GET_CHAT_DETAILS directly and print the stack trace, without going
     * through handleError.
     */
    private fun getChatDetails(chatId: Long) {
        addDisposable(Observable.defer { repository.getChatRoom(chatId) }
                .subscribeOn(AppSchedulers.computation())
                .observeOn(AppSchedulers.mainThread())
                .subscribe({ chatRoom ->
                    viewState?.showData(chatRoom)

                }, { e ->
                    viewState?.onError(ErrorMessage.ERROR_GET_CHAT_DETAILS)
                    e.printStackTrace()
                }))
    }

    override fun onBlockChatClicked() {
        viewState?.showConfirmationDialog()
    }

    override fun onBlockChatConfirmed() {
        addDisposable(Observable.defer { repository.blockChatRoom(chatId) }
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe({ _ ->
                    viewState?.onChatBlocked()
                    // Navigation happens only after the block succeeds, and on error the user
                    // stays on this screen.
                    router?.backTo(Screens.HOME_SCREEN)

                }, { e -> handleError(e, ErrorMessage.ERROR_BLOCK_CHAT_ROOM) })
        )
    }

    override fun onBackPressed() {
        router?.exit()
    }

}
