/*
 * Caching step of room creation.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import io.reactivex.Observable
import io.reactivex.functions.Function

class CreateChatRoomCache(private val action: CreateChatRoomAction) : Function<ChatRoom, Observable<ChatRoom>> {
    @Throws(Exception::class)
    override fun apply(room: ChatRoom): Observable<ChatRoom> {
        // The room is stored as a one-element list, and the same model is then re-emitted so the
        // subscriber still receives it.
        action.repository.cacheChatRooms(listOf(room))
        return Observable.just(room)
    }
}
