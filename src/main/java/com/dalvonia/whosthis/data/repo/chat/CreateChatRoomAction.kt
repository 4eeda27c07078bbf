/*
 * Creates a chat room for the given users and reports the outcome through callbacks. The request
 * is wrapped by checkTokenRepo and runs on the io scheduler. The response is mapped and cached on
 * the computation scheduler, then the room or the error is delivered on the main thread.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.Error
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.data.models.chat.room.net.request.CreateChatRoomRequest
import com.dalvonia.whosthis.data.models.user.User
import com.dalvonia.whosthis.utils.AppSchedulers

class CreateChatRoomAction(val repository: ChatRepositoryImpl,
    private val users: List<User>,
                           val onSuccess: (ChatRoom) -> Unit,
                           val onError: (Error) -> Unit
)
    : () -> Unit {
        /**
         * Each call sends a new request, and a failure at any step, caching included, reaches
         * CreateChatRoomOnError.
         */
        override fun invoke() {
            repository
                .checkTokenRepo(repository
                    .retrofitService
                    .createChatRoom(CreateChatRoomRequest.apply("", users)))
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.computation())
                .map(CreateChatRoomMapToChatRoom) // create room model
                .flatMap(CreateChatRoomCache(this)) // cache, return model
                .observeOn(AppSchedulers.mainThread())
                .subscribe(CreateChatRoomOnSuccess(this), CreateChatRoomOnError(this))
        }
    }
