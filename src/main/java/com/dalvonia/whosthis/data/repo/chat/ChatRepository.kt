/*
 * Declares the contract for chat rooms, messages and socket connections, mixing Rx streams with
 * callback-style calls. Reads come back as Observable, Flowable or Single streams. Sending,
 * creating rooms and resending report their results through onSuccess and onError lambdas instead.
 * Some calls, such as markMessageAsRead and cacheChatRoom, return nothing, and
 * getChatRoomSynchronously returns a room directly.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.Error
import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.data.models.user.User
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response

/**
 * Error in these callbacks is com.dalvonia.whosthis.Error, because the explicit import takes
 * precedence over kotlin.Error.
 */
interface ChatRepository {

    /**
     * Emits only a Boolean, so callers read room lists through the two calls below.
     */
    fun refreshChatRooms(): Observable<Boolean>
    fun getChatsRoomsFromDb(): Observable<List<ChatRoom>>
    fun searchChatRooms(filter: String): Observable<List<ChatRoom>>

    fun hideChatRooms(roomIds: Set<Long>): Single<List<Long>>
    fun getBlockedChatRooms(): Flowable<List<ChatRoom>>

    /**
     * Either id may be omitted because both default to null, and results come back grouped in a
     * map keyed by Long.
     */
    fun searchMessages(
        filter: String,
        chatRoomId: Long? = null,
        chatUserId: Long? = null
    ): Observable<Map<Long, List<Message>>>

    /**
     * forceReload defaults to false, so a call that passes only the room id does not ask for a
     * reload.
     */
    fun getMessagesForChatRoomId(chatRoomId: Long, forceReload: Boolean = false): Flowable<List<Message>>
    fun markMessageAsRead(chatRoomId: Long, messageId: Long)
    fun markMessageAsRead(uuid: String)
    fun sendMessage(
        messageBody: String,
        chatRoomId: Long,
        onSuccess: () -> Unit,
        onError: (Error) -> Unit
    )

    fun getMessageCountForChatRoom(chatRoomId: Long): Single<Long>

    fun createChatRoom(user: User, onSuccess: (ChatRoom) -> Unit, onError: (Error) -> Unit)
    fun createChatRoom(users: List<User>, onSuccess: (ChatRoom) -> Unit, onError: (Error) -> Unit)
    fun createChatRoom(userId: Long, userName: String?, onSuccess: (ChatRoom) -> Unit, onError: (Error) -> Unit)

    fun getChatRoom(roomId: Long): Observable<ChatRoom>
    /**
     * Returns the room directly, unlike getChatRoom, which hands it back as a stream.
     */
    fun getChatRoomSynchronously(roomId: Long): ChatRoom
    fun cacheChatRoom(room: ChatRoom)

    /**
     * The Void body carries nothing, so the outcome is read only from the Response status. HTTP
     * errors are emitted rather than thrown.
     */
    fun blockChatRoom(chatRoomId: Long): Observable<Response<Void>>
    fun unBlockChatRoom(chatRoomId: Long): Observable<Response<Void>>

    fun sendTypingEvent(chatRoomId: Long)

    fun resendMessage(uuid: String, onSuccess: () -> Unit, onError: (Error) -> Unit)

    fun deleteUnsentMessage(uuid: String)

    fun subscribeSocketsToAppLifecycle()
    fun unSubscribeSocketsFromAppLifecycle()
    /**
     * One Boolean flag both enables and disables the socket connection.
     */
    fun manageSocketConnection(enable: Boolean)
}
