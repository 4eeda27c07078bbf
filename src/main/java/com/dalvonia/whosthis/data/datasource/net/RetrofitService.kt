/*
 * Declares the HTTP API that Retrofit turns into calls: SMS sign-up (also scoped to an
 * organization), phonebook upload and invitations, push-device registration, chat rooms, messages,
 * users and blocking. Paths have no leading slash, so each one resolves under the base URL's path.
 * Each Observable or Single emits one result per request. Where the type is Response<...>, non-2xx
 * statuses arrive as values for the caller to inspect rather than as errors, and Void means the
 * body is ignored.
 */
package com.dalvonia.whosthis.data.datasource.net

import com.dalvonia.whosthis.data.models.chat.message.SendMessageRequest
import com.dalvonia.whosthis.data.models.chat.message.net.NetworkMessage
import com.dalvonia.whosthis.data.models.chat.message.net.NetworkMessageViewExpanded
import com.dalvonia.whosthis.data.models.chat.room.net.NetworkChatRoom
import com.dalvonia.whosthis.data.models.chat.room.net.request.CreateChatRoomRequest
import com.dalvonia.whosthis.data.models.chat.user.net.NetworkChatUser
import com.dalvonia.whosthis.data.models.contacts.net.BlockUserRequest
import com.dalvonia.whosthis.data.models.contacts.net.NetworkRegisteredContact
import com.dalvonia.whosthis.data.models.contacts.net.RegisteredContactsResponse
import com.dalvonia.whosthis.data.models.contacts.net.SendContactsRequest
import com.dalvonia.whosthis.data.models.inivitation.BatchInvitationsRequest
import com.dalvonia.whosthis.data.models.inivitation.InviteUserResponse
import com.dalvonia.whosthis.data.models.inivitation.NetworkInvitationResult
import com.dalvonia.whosthis.data.models.placeholder.PlaceHolderEntity
import com.dalvonia.whosthis.data.models.typing.server.TypingResponse
import com.dalvonia.whosthis.data.models.user.net.NetworkUser
import com.dalvonia.whosthis.data.models.user.net.request.ConfirmSmsRequest
import com.dalvonia.whosthis.data.models.user.net.request.SendSmsRequest
import com.dalvonia.whosthis.data.models.user.net.response.ConfirmSmsResponse
import com.dalvonia.whosthis.data.models.user.net.response.OrgValidationResponse
import com.dalvonia.whosthis.data.models.user.net.response.SendSmsResponse

import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * REST interface that describes all requests performed to the server
 */
interface RetrofitService {

    /**
     * This is the sign-up step; confirmSms then posts the follow-up ConfirmSmsRequest to
     * sms/login.
     */
    @POST("sms/signup")
    fun sendSms(@Body smsRequest: SendSmsRequest): Observable<SendSmsResponse>

    /**
     * The body type is not wrapped in Response, so a non-2xx status reaches subscribers through
     * onError.
     */
    @POST("sms/login")
    fun confirmSms(@Body smsRequest: ConfirmSmsRequest): Observable<ConfirmSmsResponse>

    /**
     * The result is wrapped in Response so the caller reads the status code and body itself; only
     * network or parsing failures arrive as errors.
     */
    @GET("organizations/{org}/exists")
    fun validateOrganization(@Path("org") org: String): Observable<Response<OrgValidationResponse>>

    /**
     * Organization-scoped counterpart of sendSms, with the same body and response; Retrofit
     * URL-encodes org into the path.
     */
    @POST("organizations/{org}/registrations")
    fun sendSmsWoices(@Path("org") org: String, @Body smsRequest: SendSmsRequest): Observable<SendSmsResponse>

    /**
     * Organization-scoped counterpart of confirmSms, posting to the sessions resource.
     */
    @POST("organizations/{org}/sessions")
    fun confirmSmsWoices(@Path("org") org: String, @Body smsRequest: ConfirmSmsRequest): Observable<ConfirmSmsResponse>

    @DELETE("logout")
    @Deprecated("no need in it")
    fun logout(): Observable<Response<Void>>

    // --------------------------------

    /**
     * Add added by user contacts that was found to be uses of the app
     */
    @POST("user_phonebook")
    fun sendContacts(@Body requestParams: SendContactsRequest): Observable<RegisteredContactsResponse>

    /**
     * Reads the registered contacts without uploading any, and returns the same response type as
     * sendContacts.
     */
    @GET("user_phonebook/registered")
    fun getRegisteredContacts(): Observable<RegisteredContactsResponse>

    /**
     * Unlike the user phonebook calls, this returns a bare list rather than a
     * RegisteredContactsResponse.
     */
    @GET("organizations/{org}/phonebooks")
    fun getOrganizationPhoneBook(@Path("org") org: String): Observable<List<NetworkRegisteredContact>>

    /**
     * Sends all invitations in one JSON body and gets a list of results back, instead of one
     * inviteUser call per number.
     */
    @POST("batch/sms/invitations")
    fun batchInviteUsers(@Body requestParams: BatchInvitationsRequest): Observable<List<NetworkInvitationResult>>

    /**
     * FormUrlEncoded sends phone_number as an application/x-www-form-urlencoded field rather than
     * as a JSON body.
     */
    @FormUrlEncoded
    @POST("sms/invitations")
    fun inviteUser(@Field("phone_number") phoneNumber: String): Observable<InviteUserResponse>

    /**
     * Add current device player id token so that it can receive notifications
     */
    @FormUrlEncoded
    @POST("devices")
    fun addDevice(@Field("device[player_id]") deviceId: String): Observable<PlaceHolderEntity>

    /**
     * Remove current device player id token, so that it doesn't receive notifications.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "devices", hasBody = true)
    fun deleteDevice(@Field("device[player_id]") deviceId: String): Observable<Response<Void>>

    /**
     * Creates a new message in the given chat room
     */
    @POST("chat_rooms/{chatRoomId}/messages")
    fun sendMessage(@Path("chatRoomId") chatRoomId: Long,
                    @Body messageRequest: SendMessageRequest): Observable<NetworkMessage>

    /**
     * Creates a new message in the given chat room
     */
    @POST("chat_rooms/{chatRoomId}/messages")
    fun sendMessage(@Body messageRequest: SendMessageRequest, @Path("chatRoomId") chatRoomId: Long): Single<NetworkMessage>

    /**
     * Gets a chat room with a given roomId if it is exists
     */
    @GET("chat_rooms/{roomId}")
    fun getChatRoom(@Path("roomId") roomId: Long): Observable<NetworkChatRoom>


    /**
     * Create a new chat room
     */
    @POST("my_chat_rooms")
    fun createChatRoom(@Body request: CreateChatRoomRequest): Observable<NetworkChatRoom>


    /**
     * Gets my chat room with a given roomId if it is exists
     */
    @GET("my_chat_rooms/{roomId}")
    fun getMyChatRoom(@Path("roomId") roomId: Long): Observable<NetworkChatRoom>

    /**
     * Lists all the existing chats my current user is involved in
     */
    @GET("my_chat_rooms")
    fun getMyChatRooms(): Observable<List<NetworkChatRoom>>

    /**
     * Lists all the existing chats current user is involved in
     */
    @GET("chat_rooms")
    fun getChatRooms(): Observable<List<NetworkChatRoom>>

    /**
     * Fetches the chat user with a given userId in the chat room with a given roomId
     */
    @GET("chat_rooms/{roomId}/chat_users/{userId}")
    fun getChatUser(@Path("roomId") roomId: Long, @Path("userId") userId: Long): Observable<NetworkChatUser>

    /**
     * The dates are plain Strings placed in the query as given, so the caller must supply the
     * format the server expects. For example, from = a and to = b gives user_messages?from=a&to=b.
     */
    @GET("user_messages")
    fun getMessagesFromTo(@Query("from") from: String,
                          @Query("to") to: String): Observable<List<NetworkMessage>>

    /**
     * Same request as the overload above, without the to parameter.
     */
    @GET("user_messages")
    fun getMessagesFromTo(@Query("from") from: String): Observable<List<NetworkMessage>>

    @GET("chat_rooms/{chatRoomId}/messages")
    fun getAllMessagesForChatRoom(@Path("chatRoomId") chatRoomId: Long): Observable<List<NetworkMessage>>

    /**
     * This method and the next share one endpoint; whether to or from is sent alongside limit
     * selects the window. For example, to = t and limit = 20 gives ?to=t&limit=20.
     */
    @GET("chat_rooms/{chatRoomId}/messages")
    fun getMessagesForChatRoomToDateWithLimit(@Path("chatRoomId") chatRoomId: Long,
                                              @Query("to") to: String,
                                              @Query("limit") limit: Int): Observable<List<NetworkMessage>>

    /**
     * Counterpart of the previous method that sends from instead of to.
     */
    @GET("chat_rooms/{chatRoomId}/messages")
    fun getMessagesForChatRoomFromDateWithLimit(@Path("chatRoomId") chatRoomId: Long,
                                                @Query("from") from: String,
                                                @Query("limit") limit: Int): Observable<List<NetworkMessage>>

    /**
     * User-wide version of the from-and-limit query, with no chat room in the path.
     */
    @GET("user_messages")
    fun getMessagesFromWithLimit(@Query("from") from: String,
                                 @Query("limit") limit: Int): Observable<List<NetworkMessage>>

    /**
     * limit is a Long here but an Int elsewhere; Retrofit writes either one with toString, so the
     * query text is the same.
     */
    @GET("chat_rooms/{chatRoomId}/messages")
    fun getMessagesForChatRoomWithLimit(@Path("chatRoomId") chatRoomId: Long,
                                        @Query("limit") limit: Long): Observable<List<NetworkMessage>>

    /**
     * Gets a user with a given userId
     */
    @GET("users/{userId}")
    fun getUser(@Path("userId") userId: Long): Observable<NetworkUser>

    @GET("users")
    fun getUsers(): Observable<List<NetworkUser>>

    @GET("users/blocked")
    fun getBlockedUsers(): Observable<List<NetworkUser>>

    /**
     * blockUser and unBlockUser post the same BlockUserRequest body and differ only in path. With
     * Response<Void>, success is judged by the status code.
     */
    @POST("users/block")
    fun blockUser(@Body requestParams: BlockUserRequest): Observable<Response<Void>>

    @POST("users/unblock")
    fun unBlockUser(@Body requestParams: BlockUserRequest): Observable<Response<Void>>

    /**
     * Blocking is a POST and unblocking a DELETE on the same chat_rooms/{chatRoomId}/block path.
     */
    @POST("chat_rooms/{chatRoomId}/block")
    fun blockChatRoom(@Path("chatRoomId") chatRoomId: Long): Observable<Response<Void>>

    @DELETE("chat_rooms/{chatRoomId}/block")
    fun unBlockChatRoom(@Path("chatRoomId") chatRoomId: Long): Observable<Response<Void>>

    @POST("chat_rooms/{chatRoomId}/hide")
    fun hideChatRoom(@Path("chatRoomId") roomId: Long): Observable<Response<Void>>

    @GET("blocked_chat_rooms")
    fun getBlockedChatRooms(): Observable<List<NetworkChatRoom>>

    /**
     * Creates a view for one message; the response is a list of NetworkMessageViewExpanded, not a
     * single item.
     */
    @POST("chat_rooms/{chatRoomId}/messages/{messageId}/message_views")
    fun createMessageView(@Path("chatRoomId") chatRoomId: Long,
                          @Path("messageId") messageId: Long): Observable<List<NetworkMessageViewExpanded>>

    @GET("user_messages/search")
    fun searchMessages(@Query("body") filter: String,
                       @Query("chat_room_id") chatRoomId: Long? = null,
                       @Query("chat_user_id") chatUserId: Long? = null
    ): Observable<List<NetworkMessage>>

    /**
     * Sends no body; the room id in the path is the only input.
     */
    @POST("chat_rooms/{chatRoomId}/typings")
    fun sendTypingEvent(@Path("chatRoomId") chatRoomId: Long): Observable<TypingResponse>

    /**
     * Deletes by id with no body; the Response<Void> status code tells the caller whether it
     * succeeded.
     */
    @DELETE("users/{id}")
    fun deleteUser(@Path("id") id: Long): Observable<Response<Void>>
}
