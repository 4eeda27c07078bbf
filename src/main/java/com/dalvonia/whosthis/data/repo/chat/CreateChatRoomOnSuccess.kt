/*
 * Success handler for room creation that passes the cached room to the action's onSuccess callback
 * on the main thread.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import io.reactivex.functions.Consumer

class CreateChatRoomOnSuccess(private val action: CreateChatRoomAction) : Consumer<ChatRoom> {
    @Throws(Exception::class)
    override fun accept(room: ChatRoom) {
        action.onSuccess(room)
    }
}
