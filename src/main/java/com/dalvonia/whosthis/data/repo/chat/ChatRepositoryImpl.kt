/*
 * Keeps chat rooms, messages, read views and typing state in the local database and in memory, and
 * keeps them in step with a REST service and a socket connection. Reads come from database
 * streams, which unwrapChatRooms and unwrapMessages enrich with chat users, contact names and view
 * counts. Network results are written back through cacheChatRooms and cacheMessages, so the
 * database streams carry them on. Every REST call is first wrapped by checkTokenRepo. Socket
 * pushes take the same caching path, and controlSocketService opens or closes the socket based on
 * socketsEnabled, connectivity and whether the access token still equals lastToken.
 */
package com.dalvonia.whosthis.data.repo.chat

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import com.dalvonia.whosthis.AppTypes
import com.dalvonia.whosthis.BuildConfig
import com.dalvonia.whosthis.Constants
import com.dalvonia.whosthis.Error
import com.dalvonia.whosthis.Error.UNKNOWN
import com.dalvonia.whosthis.data.datasource.db.AppDatabase
import com.dalvonia.whosthis.data.datasource.net.RetrofitService
import com.dalvonia.whosthis.data.datasource.net.SocketService
import com.dalvonia.whosthis.data.datasource.sp.org.UserOrgStorage
import com.dalvonia.whosthis.data.datasource.sp.userPass.UserPassStorage
import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.data.models.chat.message.MessageView
import com.dalvonia.whosthis.data.models.chat.message.SendMessageRequest
import com.dalvonia.whosthis.data.models.chat.message.mapper.DBMessageMapper
import com.dalvonia.whosthis.data.models.chat.message.mapper.DBMessageViewMapper
import com.dalvonia.whosthis.data.models.chat.message.mapper.NetworkMessageMapper
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.data.models.chat.room.mapper.DBChatRoomMapper
import com.dalvonia.whosthis.data.models.chat.user.ChatUser
import com.dalvonia.whosthis.data.models.chat.user.UserRole
import com.dalvonia.whosthis.data.models.chat.user.mapper.DBChatUserMapper
import com.dalvonia.whosthis.data.models.typing.TypingEvent
import com.dalvonia.whosthis.data.models.typing.socket.SocketTypingEvent
import com.dalvonia.whosthis.data.models.user.User
import com.dalvonia.whosthis.data.models.user.net.request.ConfirmSmsRequest
import com.dalvonia.whosthis.data.repo.settings.SettingsRepositoryImpl
import com.dalvonia.whosthis.data.repo.token.TokenRepository
import com.dalvonia.whosthis.utils.AppSchedulers.computation
import com.dalvonia.whosthis.utils.AppLifecycleTracker
import com.dalvonia.whosthis.utils.AppSchedulers.io
import com.dalvonia.whosthis.utils.unregisterReceiverSafely
import com.google.gson.Gson
import io.reactivex.BackpressureStrategy
import io.reactivex.BackpressureStrategy.LATEST
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar.DAY_OF_YEAR
import java.util.Calendar.getInstance
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit.MILLISECONDS
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.internal.Ref
import retrofit2.Response
import timber.log.Timber

/**
 * One instance per injector scope, so the socket, the typing sets, the subject map and the
 * notification history are shared by every caller.
 */
@Singleton
class ChatRepositoryImpl @Inject constructor(
    private val database: AppDatabase,
    internal val retrofitService: RetrofitService,
    internal val tokenRepository: TokenRepository,
    private val userPassStorage: UserPassStorage,
    internal val orgStorage: UserOrgStorage,
    private val settingsRepository: SettingsRepositoryImpl,
    gson: Gson,
    private val context: Context
) : ChatRepository {

    /**
     * Handle of the 500 ms typing-expiry timer. It is null while no timer runs, which lets
     * unwrapTypingEvent start at most one, and the timer nulls it again once typingEventSet is
     * empty.
     */
    private var typingEventTimerSubscription: Disposable? = null
    /**
     * Per-room subjects keyed by chat room id that receive "Typing" and "Disposed".
     * clearSubjectsWithoutSubscribers completes and drops any whose observers are gone.
     */
    private val eventSubjectMap = mutableMapOf<Long, PublishSubject<String>>()
    /**
     * Room-list subject that gets "Typing" whenever a room/user pair not yet in typingEventSet
     * starts typing. It is never completed.
     */
    private val chatRoomsEventSubject = PublishSubject.create<String>()

    /**
     * The as? cast gives null instead of throwing if the service is not a ConnectivityManager, and
     * isInternetConnected then reports false.
     */
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /**
     * activeNetworkInfo is null with no network, and the elvis turns that into false. A connection
     * still being set up counts as connected.
     */
    private fun isInternetConnected() = connectivityManager?.activeNetworkInfo?.isConnectedOrConnecting ?: false

    /**
     * Incoming typing events. unwrapTypingEvent adds them, and the timer from
     * createTimerSubscription removes them once RecentTypingEventPredicate rejects them.
     */
    private val typingEventSet = mutableSetOf<TypingEvent>()
    /**
     * Outgoing typing events. SendTypingEvent equality uses only chatRoomId, so this holds at most
     * one entry per room.
     */
    internal val sendTypingEventSet = mutableSetOf<SendTypingEvent>()

    /**
     * UUIDs already broadcast as new-message notifications. It grows for the life of this instance
     * and keeps one message from being announced twice.
     */
    private val notificationsHistory = hashSetOf<String>()

    /**
     * Token the socket header was last set with. controlSocketService compares it with the current
     * token to choose a plain connect or a reconnect with a new header.
     */
    private var lastToken: String? = tokenRepository.token.accessToken

    /**
     * Built once, with the token read at construction. Pushed messages are cached with
     * notifications enabled, and pushed rooms are cached with onlyFresh so an older room state
     * cannot overwrite a newer one.
     */
    private val socketService = SocketService.Builder()
        .setUrl(BuildConfig.SOCKETS_HOST)
        .setToken(tokenRepository.token.accessToken)
        .setGson(gson)
        .onConnected { ChatRepositoryOnConnected() }
        .onDisconnected { ChatRepositoryOnDisconnected() }
        .onRejected { ChatRepositoryOnRejected(it) }
        .onTypingReceived { unwrapTypingEvent(it) }
        .onFailed { first, second -> ChatRepositoryOnConnectionFailed(first, second) }
        .onReceivedMessage {
            Log.d("ChatRepositoryImpl", "SOCKET onReceivedMessage: = $it ")
            // Only messages whose uuid is not yet stored are inserted, and only those can reach
            // showNotificationIfNeeded. Known uuids are updated silently.
            cacheMessages(listOf(it), true)
        }
        .onReceivedChatRoom {
            Log.d("ChatRepositoryImpl", "SOCKET onReceivedChatRoom:$it ")
            // onlyFresh keeps a room only if it is unknown or its lastMessageId is higher than the
            // stored one.
            cacheChatRooms(listOf(it), true)
        }
        .build()

    /**
     * Set only by manageSocketConnection. The two connect branches of controlSocketService require
     * it to be true.
     */
    private var socketsEnabled = false

    /**
     * Registered only while sockets are enabled. Each connectivity change re-runs
     * controlSocketService, which may connect, reconnect or disconnect.
     */
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                controlSocketService()
            }
        }
    }

    private val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

    /**
     * Fed through LocalBroadcastManager: foreground enables sockets and background disables them.
     * orEmpty makes a null intent or action match neither branch, so it is ignored.
     */
    private val appLifecycleReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action.orEmpty() == AppLifecycleTracker.ACTION_GO_TO_FOREGROUND) {
                manageSocketConnection(true)
            } else if (intent?.action.orEmpty() == AppLifecycleTracker.ACTION_GO_TO_BACKGROUND) {
                manageSocketConnection(false)
            }
        }
    }

    /**
     * Returns the database stream only. Server data gets there through refreshChatRooms or socket
     * pushes.
     */
    override fun getChatsRoomsFromDb() = getChatRoomsFromDbFlowable()

    override fun searchChatRooms(filter: String): Observable<List<ChatRoom>> {
        // The filter is wrapped by getFormattedFiler, e.g. "ann" becomes "%ann%", before it
        // reaches the dao query.
        return getFilteredChatRoomsFromDbFlowable(filter)
    }

    override fun createChatRoom(userId: Long, userName: String?, onSuccess: (ChatRoom) -> Unit, onError: (Error) -> Unit) {
        // Builds a User that carries only the given id and name, with empty strings, null, true
        // and the current time in the other fields.
        val user = User(
            userId,
            "",
            "",
            userName,
            "",
            null,
            true,
            Date(),
            Date()
        )
        createChatRoom(user, onSuccess, onError)
    }

    override fun createChatRoom(user: User, onSuccess: (ChatRoom) -> Unit, onError: (Error) -> Unit) {
        createChatRoom(listOf(user), onSuccess, onError)
    }

    override fun createChatRoom(users: List<User>, onSuccess: (ChatRoom) -> Unit, onError: (Error) -> Unit) {
        // Throws on the caller's thread instead of reporting through onError.
        if (users.isEmpty()) throw IllegalStateException("Users should not be empty.")

        // CreateChatRoomAction receives this repository, which is why retrofitService,
        // tokenRepository, orgStorage and checkTokenRepo are internal rather than private.
        CreateChatRoomAction(this, users, onSuccess, onError).invoke()
    }

    override fun getMessageCountForChatRoom(chatRoomId: Long): Single<Long> {
        // Read once on a computation thread, so later inserts do not update the emitted count.
        return Single.fromCallable {
            database.chatMessageDao().getMessageCountForChatRoom(chatRoomId)
        }.subscribeOn(Schedulers.computation())
    }

    override fun getChatRoom(roomId: Long): Observable<ChatRoom> {

        // Each row the dao emits is mapped and passed through unwrapChatRooms, so subscribers get
        // the title, chat users and unread count. first() cannot fail because unwrapChatRooms
        // returns one room per input room.
        return database.chatRoomDao().getChatRoomFlowableById(roomId)
            .subscribeOn(Schedulers.computation())
            .toObservable()
            .map {
                val room = DBChatRoomMapper.mapTo(it)
                unwrapChatRooms(listOf(room)).first()
            }
    }

    override fun getChatRoomSynchronously(roomId: Long): ChatRoom {
        // Runs both queries on the caller's thread and blocks it until they finish.
        val room = DBChatRoomMapper.mapTo(database.chatRoomDao().getChatRoomById(roomId))
        return unwrapChatRooms(listOf(room)).first()
    }

    override fun searchMessages(filter: String, chatRoomId: Long?, chatUserId: Long?): Observable<Map<Long, List<Message>>> {
        // Network only: results are not cached. They are mapped and grouped by
        // MessagesByChatRoomId into lists keyed by chat room id.
        return checkTokenRepo(retrofitService.searchMessages(filter, chatRoomId, chatUserId))
            .subscribeOn(io())
            .observeOn(computation())
            .map(NetworkMessagesToMessages)
            .map(MessagesByChatRoomId)
    }

    override fun getBlockedChatRooms(): Flowable<List<ChatRoom>> {
        // The network path marks every returned room as blocked and hidden, caches it, then reads
        // back from the database. mergeDelayError holds any network error until the other source
        // ends, so cached blocked rooms still show while offline.
        val networkFetch = checkTokenRepo(retrofitService.getBlockedChatRooms())
            .subscribeOn(io())
            .observeOn(computation())
            .map(BlockedRemoteChatRoomsMapper)
            .map { markBlockedChatRooms(it) }

        // cacheChatRooms returns Unit and onlyFresh defaults to false, so every returned room is
        // written. The emitted Unit only triggers the flatMap below.
        val networkFetchToFlowable = networkFetch
            .map { cacheChatRooms(it) }
            .toFlowable(BackpressureStrategy.BUFFER)

        // The network branch ends in a fresh database stream, so what it emits comes from the
        // cache, not from the response.
        val networkFetchFlowable = networkFetchToFlowable
            .flatMap { getBlockedChatRoomsFromDb() }

        val dbFetch = getBlockedChatRoomsFromDb()

        return Flowable.mergeDelayError(networkFetchFlowable, dbFetch)
    }

    /**
     * Mutates the given instances in place and returns the same list.
     */
    private fun markBlockedChatRooms(items: List<ChatRoom>): List<ChatRoom> {
        items.forEach { chatRoom ->
            chatRoom.isBlocked = true
            chatRoom.isHidden = true
        }
        return items
    }

    override fun blockChatRoom(chatRoomId: Long): Observable<Response<Void>> {
        // A non-2xx response becomes an error carrying the HTTP message. The local row changes
        // only after the server accepts the request.
        return checkTokenRepo(retrofitService.blockChatRoom(chatRoomId))
            .subscribeOn(io())
            .observeOn(computation())
            .map {
                if (it.isSuccessful.not()) {
                    throw IllegalStateException(it.message())
                }
                // Blocking also hides the room locally, matching what markBlockedChatRooms does
                // for fetched rooms.
                changeChatRoomBlock(chatRoomId, true)
                it
            }
    }

    override fun unBlockChatRoom(chatRoomId: Long): Observable<Response<Void>> {
        return checkTokenRepo(retrofitService.unBlockChatRoom(chatRoomId))
            .subscribeOn(io())
            .observeOn(computation())
            .map {
                // Same check as blockChatRoom. Unblocking clears both isBlocked and isHidden.
                if (it.isSuccessful.not()) {
                    throw IllegalStateException(it.message())
                }
                Log.d("ChatRepositoryImpl", "unBlockChatRoom: $it")
                changeChatRoomBlock(chatRoomId, false)
                it
            }
    }

    /**
     * Sends one hide request per room, in order. It deletes the rooms the server accepted from the
     * database and emits the ids that failed.
     */
    override fun hideChatRooms(roomIds: Set<Long>): Single<List<Long>> {
        val failedInstances = mutableListOf<Long>()
        val successInstances = mutableListOf<Long>()
        // Holds the id whose request is in flight. concatMap subscribes to the next request only
        // after the previous one completes, so HideChatRoomsResultRecorder reads the id that
        // belongs to the response it is recording.
        val currentId = Ref.LongRef()
        currentId.element = -1L

        // An empty set yields an empty list: nothing is deleted and an empty failure list is
        // emitted. An error thrown by any request ends the Single with that error, so nothing is
        // deleted.
        return Observable.fromIterable(roomIds)
            .subscribeOn(io())
            .concatMap{ roomId ->
                currentId.element = roomId
                checkTokenRepo(retrofitService.hideChatRoom(roomId))
            }
            .map(HideChatRoomsResultRecorder(currentId, successInstances, failedInstances))
            .toList()
            .subscribeOn(computation())
            .map {
                // Deletion runs once, after all responses have been recorded into the two lists.
                clearChatRoomsFromDb(successInstances)
                failedInstances
            }
    }

    /**
     * Rooms and their messages go in one transaction, so a reader never sees messages for a
     * deleted room.
     */
    private fun clearChatRoomsFromDb(roomIds: List<Long>) {
        database.runInTransaction {
            database.chatRoomDao().deleteChatRoomsByIds(roomIds)
            database.chatMessageDao().deleteAllChatRoomsMessages(roomIds)
        }
    }

    private fun changeChatRoomBlock(chatRoomId: Long, chatRoomBlocked: Boolean) {
        // Read, change and write happen in one transaction, so a concurrent room write cannot slip
        // between them. The dao call fails if no row exists for chatRoomId.
        database.runInTransaction {
            val chatRoom = database.chatRoomDao().getChatRoomById(chatRoomId)
            chatRoom.isBlocked = chatRoomBlocked
            chatRoom.isHidden = chatRoomBlocked
            database.chatRoomDao().updateChatRoom(chatRoom)
        }
    }

    override fun getMessagesForChatRoomId(chatRoomId: Long, forceReload: Boolean): Flowable<List<Message>> {
        // The database stream always emits, and each list is enriched by unwrapMessages. The count
        // query only opens the chain, and the real data comes from the flatMapped message stream.
        val dbFetch = Flowable
            .fromCallable { database.chatMessageDao().getMessageCountForChatRoom(chatRoomId) }
            .subscribeOn(computation())
            .observeOn(io())
            .observeOn(computation())
            .flatMap {
                database.chatMessageDao().getAllMessagesForChatRoomId(chatRoomId)
            }
            .map {
                val messages = DBMessageMapper.mapTo(it)
                unwrapMessages(messages)
            }

        // With forceReload, the response is cached and also emitted as mapped, without
        // unwrapMessages, alongside the enriched database lists. LATEST keeps only the newest
        // pending item for a slow consumer.
        val apiFetch = if (forceReload) {
            checkTokenRepo(retrofitService.getAllMessagesForChatRoom(chatRoomId))
                .subscribeOn(io())
                .observeOn(computation())
                .map {
                    val messages = NetworkMessageMapper.mapTo(it)
                    cacheMessages(messages)
                    messages
                }
                .toFlowable(LATEST)
        } else null

        var resultFlowable: Flowable<List<Message>> = dbFetch
        if (apiFetch != null) {
            // mergeDelayError keeps a failed network fetch from cutting off the database stream.
            resultFlowable = Flowable.mergeDelayError(dbFetch, apiFetch)
        }
        return resultFlowable
    }

    /**
     * Saves the message locally first, so it shows at once, then posts it. The server reply is
     * cached under the same uuid, which turns it into an update of that row. Any failure flags the
     * row as failed and reports UNKNOWN on the main thread.
     */
    override fun sendMessage(messageBody: String, chatRoomId: Long, onSuccess: () -> Unit, onError: (Error) -> Unit) {

        // This client UUID links the local row, the request and the server reply.
        // cacheMessagesWithNoTransaction matches on it to update rather than insert.
        val messageUuid = UUID.randomUUID().toString()

        Log.d("ChatRepositoryImpl", "sendMessage: body: $messageBody, CREATED AT: ${System.currentTimeMillis()}")
        Observable.fromCallable {
            val chatUserDao = database.chatUserDao()
            val chatMessageDao = database.chatMessageDao()

            val chatUserId = chatUserDao.getCurrentUserChatUserId(chatRoomId = chatRoomId)
            // Local clock times, kept only until the server copy replaces the row.
            val createdAt = Date(System.currentTimeMillis())
            val updatedAt = Date(System.currentTimeMillis())

            val newMessage = Message(
                uuid = messageUuid,
                body = messageBody,
                chatUserId = chatUserId,
                chatRoomId = chatRoomId,
                createdAt = createdAt,
                updatedAt = updatedAt,
                views = emptyList()
            )

            val dbMessage = DBMessageMapper.mapFrom(newMessage)
            // Inserted before the request, so the message exists locally even when the send fails.
            chatMessageDao.insertMessage(dbMessage)

            Pair(chatRoomId, newMessage)
        }
            .subscribeOn(computation())
            .observeOn(io())
            .flatMap { (_chatRoomId, message) ->
                checkTokenRepo(retrofitService.sendMessage(_chatRoomId, SendMessageRequest.create(message.body, message.uuid)))
            }
            .observeOn(computation())
            .flatMap {
                val serverMessage = NetworkMessageMapper.mapTo(it)
                // Notifications are off because this is the user's own message. Since its uuid is
                // stored, this is an update, which also sets failedToSend to false.
                cacheMessages(listOf(serverMessage), false)

                Observable.just(serverMessage)
            }
            .observeOn(mainThread())
            .subscribe(
                SendMessageSuccessHandler(onSuccess),
                {
                    it.printStackTrace()
                    // Flags the local row so resendMessage or deleteUnsentMessage can later act on
                    // it by uuid.
                    setMessageWasNotSent(messageUuid)
                    onError.invoke(UNKNOWN)
                }
            )
    }

    /**
     * Resends a stored message with its original uuid, so success updates the same row instead of
     * adding a copy.
     */
    override fun resendMessage(uuid: String, onSuccess: () -> Unit, onError: (Error) -> Unit) {

        Observable.fromCallable {

            val chatMessageDao = database.chatMessageDao()
            // The flag is cleared before the request and set again by setMessageWasNotSent if the
            // send fails.
            chatMessageDao.setMessageFailedToSend(uuid, false)
            val message = database.chatMessageDao().getMessageByUUID(uuid)
            DBMessageMapper.mapTo(message)
        }
            .subscribeOn(computation())
            .observeOn(io())
            .flatMap {
                checkTokenRepo(retrofitService.sendMessage(it.chatRoomId, SendMessageRequest.create(it.body, it.uuid)))
            }
            .observeOn(computation())
            .flatMap {
                val serverMessage = NetworkMessageMapper.mapTo(it)
                cacheMessages(listOf(serverMessage), false)

                Observable.just(serverMessage)
            }
            .observeOn(mainThread())
            .subscribe(
                ResendMessageSuccessHandler(onSuccess),
                {
                    it.printStackTrace()
                    setMessageWasNotSent(uuid)
                    onError.invoke(UNKNOWN)
                }
            )
    }

    override fun deleteUnsentMessage(uuid: String) {
        // Runs on the caller's thread with no scheduler.
        database.chatMessageDao().deleteMessageByUuid(uuid)
    }

    override fun markMessageAsRead(uuid: String) {
        // Looks up the room and server id locally, then posts a view. The response is dropped by
        // MarkMessageAsReadResultIgnorer and nothing is cached.
        Observable.fromCallable {
            val messages = database.chatMessageDao().getMessagesByUUID(uuid)
            // If no row has this uuid, the chain ends in MarkMessageAsReadByUuidErrorPrinter.
            messages.firstOrNull()?.let { Pair(it.chatRoomId, it.serverId) }
        }
            .subscribeOn(computation())
            .observeOn(io())
            .flatMap { result ->
                checkTokenRepo(retrofitService.createMessageView(result!!.first, result.second))
            }
            .observeOn(mainThread())
            .subscribe(
                MarkMessageAsReadResultIgnorer,
                MarkMessageAsReadByUuidErrorPrinter
            )
    }

    override fun markMessageAsRead(chatRoomId: Long, messageId: Long) {
        // Unlike the uuid variant, this caches the views the server returns, so local read state
        // follows the response.
        checkTokenRepo(retrofitService.createMessageView(chatRoomId, messageId))
            .subscribeOn(io())
            .observeOn(computation())
            .map(NetworkMessagesToMessageViews)
            .flatMap {
                // Runs in its own transaction. Each view's id is set to the stored id for the same
                // message and chat user before the insert.
                cacheMessageViews(it)
                Observable.just(Unit)
            }
            .subscribe(
                MarkMessageAsReadCompleted,
                MarkMessageAsReadByIdErrorPrinter
            )
    }

    override fun sendTypingEvent(chatRoomId: Long) {
        // Throttled by processTypingEvent to one request per room per 4000 ms window.
        processTypingEvent(chatRoomId)
    }

    override fun manageSocketConnection(enable: Boolean) {
        // Registers the connectivity receiver only while enabled, then evaluates the socket at
        // once instead of waiting for the next connectivity broadcast.
        socketsEnabled = enable
        if (enable) {
            context.registerReceiver(connectivityReceiver, intentFilter)
        } else {
            context.unregisterReceiverSafely(connectivityReceiver)
        }
        controlSocketService()
    }

    override fun subscribeSocketsToAppLifecycle() {
        // Enables sockets right away, then the same receiver is registered for both lifecycle
        // actions, so foreground and background toggle them.
        manageSocketConnection(true)
        LocalBroadcastManager.getInstance(context).registerReceiver(appLifecycleReceiver, IntentFilter(AppLifecycleTracker.ACTION_GO_TO_FOREGROUND))
        LocalBroadcastManager.getInstance(context).registerReceiver(appLifecycleReceiver, IntentFilter(AppLifecycleTracker.ACTION_GO_TO_BACKGROUND))
    }

    override fun unSubscribeSocketsFromAppLifecycle() {
        // Disables sockets, which unregisters the connectivity receiver and may disconnect, then
        // stops following the app lifecycle.
        manageSocketConnection(false)
        LocalBroadcastManager.getInstance(context).unregisterReceiverSafely(appLifecycleReceiver)
    }

    private fun getMessageDiff() {
        // Starts a forward catch-up from the newest stored message date. RxJava 2 reports a null
        // from fromCallable as an error, so a throwing query or a null result takes the fallback
        // below.
        Observable.fromCallable {
            database.chatMessageDao().getMaxDate()
        }
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe(
                { loadDiff(30, it) },
                {
                    it.printStackTrace()
                    val calendar = getInstance()
                    // Falls back to exactly seven days before now, at the same time of day.
                    calendar.add(DAY_OF_YEAR, -7)
                    loadDiff(30, calendar.time)
                }
            )
    }

    private fun loadDiff(limit: Int, from: Date) {
        // Pages forward, limit messages at a time. A full page means more may follow, so the next
        // page starts at the newest createdAt in it. With limit 30, 30 results continue the loop
        // and 12 results end it.
        getMessagesFromDatePaged(from, limit)
            .subscribe(
                {
                    if (it.size == limit) {
                        // Messages without createdAt are skipped, and max() of an empty list is
                        // null, which ends the loop.
                        val maxDate = it.mapNotNull { it.createdAt }.max()
                        if (maxDate != null) {
                            loadDiff(limit, maxDate)
                        }
                    }
                },
                LoadDiffErrorPrinter
            )
    }

    private fun controlSocketService() {
        // `is String` is only a non-null check here. This block only logs.
        if (isInternetConnected() && tokenRepository.token.accessToken is String) {
            Log.d("ChatRepositoryImpl", "controlSocketService: ")
        }
        // First branch: the token is unchanged and the socket is down, so it connects with the
        // existing header.
        if (socketsEnabled
            && isInternetConnected()
            && tokenRepository.token.accessToken is String
            && tokenRepository.token.accessToken == lastToken
            && !socketService.isConnected()
        ) {
            Timber.d("Connecting to unconnected sockets")
            Log.d("ChatRepositoryImpl", "controlSocketService: Connecting to unconnected sockets")
            socketService.connect()
        } else if (socketsEnabled
            && isInternetConnected()
            && tokenRepository.token.accessToken is String
            && tokenRepository.token.accessToken != lastToken
        ) {
            if (socketService.isConnected()) {
                Log.d("ChatRepositoryImpl", "controlSocketService: Disconnecting from the sockets case 1")
                socketService.disconnect()
                Timber.d("Disconnecting from the sockets")
            }
            // Stored before the header update, so the next call sees equal tokens and takes the
            // first branch.
            lastToken = tokenRepository.token.accessToken
            socketService.invalidateHeader(lastToken)
            Timber.d("Connecting with different token to the sockets")
            socketService.connect()
        } else if ((!socketsEnabled || !isInternetConnected() || tokenRepository.token.accessToken == null) && socketService.isConnected()) {
            // Cleared so the next connect goes through the header-update branch even if the token
            // has not changed.
            lastToken = null
            Timber.d("Disconnecting from the sockets")
            Log.d("ChatRepositoryImpl", "controlSocketService: Disconnecting from the sockets case 2")
            socketService.disconnect()
            Log.e("ChatRepositoryImpl", "controlSocketService: after disconnectin is connected=${socketService.isConnected()} ")
        }
    }

    /**
     * Writes users, last messages and rooms in one transaction. With onlyFresh, rooms with a null
     * lastMessageId are dropped, and the rest are kept only if newer than stored. If no room
     * passes, nothing at all is written, users and messages included.
     */
    internal fun cacheChatRooms(chatRooms: List<ChatRoom>, onlyFresh: Boolean = false) {
        val chatUsers = chatRooms.flatMap { it.chatUsers }
        val dbChatUsers = DBChatUserMapper.mapFrom(chatUsers)

        val messages = chatRooms.mapNotNull { it.lastMessage }
        val chatRoomsDb = DBChatRoomMapper.mapFrom(chatRooms)
        val chatRoomDao = database.chatRoomDao()

        val filteredRoomsDb = if (onlyFresh) {
            // Maps stored active room ids to their last message ids. A room that this query does
            // not return counts as new. For example, if room 5 is stored with 100, an incoming 100
            // is dropped and 101 is kept.
            chatRoomDao
                .getAllActiveChatRoomsSortedByTime()
                .map { it.id to it.lastMessageId }
                .toMap()
                .let { lastMessageIds ->
                    chatRoomsDb.filter { it.lastMessageId != null }
                        .filter { isMoreRecent(oldLastMessageId = lastMessageIds[it.id], newLastMessageId = it.lastMessageId) }
                }
        } else {
            chatRoomsDb
        }

        if (filteredRoomsDb.isNotEmpty()) {
            database.runInTransaction {
                // Users are written first, then the last messages without a transaction of their
                // own (one is already open), then the rooms.
                database.chatUserDao().insertChatUsers(dbChatUsers)

                cacheMessagesWithNoTransaction(messages, false)

                chatRoomDao.insertChatRooms(filteredRoomsDb)
            }
        }
    }

    /**
     * Single-room counterpart of cacheChatRooms with no freshness filter: the room is always
     * written.
     */
    override fun cacheChatRoom(room: ChatRoom) {
        val chatUsers = room.chatUsers
        val dbChatUsers = DBChatUserMapper.mapFrom(chatUsers)

        val messages = listOfNotNull(room.lastMessage)
        val chatRoomDb = DBChatRoomMapper.mapFrom(room)
        val chatRoomDao = database.chatRoomDao()

        database.runInTransaction {
            database.chatUserDao().insertChatUsers(dbChatUsers)

            cacheMessagesWithNoTransaction(messages, false)

            chatRoomDao.insertChatRoom(chatRoomDb)
        }
    }

    /**
     * A null on either side counts as more recent. For example, (100, 101) is true, (100, 100) is
     * false and (null, 5) is true.
     */
    private fun isMoreRecent(oldLastMessageId: Long?, newLastMessageId: Long?): Boolean {
        return oldLastMessageId == null
            || newLastMessageId == null
            || (oldLastMessageId < newLastMessageId)
    }

    private fun setMessageWasNotSent(uuid: String) {
        // Fire and forget on a computation thread. The no-argument subscribe has no error handler,
        // so a failure goes to RxJava's global error handler.
        Observable.fromCallable {
            database.chatMessageDao().setMessageFailedToSend(uuid, true)
        }
            .subscribeOn(Schedulers.computation())
            .observeOn(mainThread())
            .subscribe()
    }

    private fun cacheMessages(messages: List<Message>, showNotificationsOnNew: Boolean = false) {
        // Wraps the upsert in a transaction for callers that are not already inside one.
        database.runInTransaction { cacheMessagesWithNoTransaction(messages, showNotificationsOnNew) }
    }

    /**
     * Upserts by uuid. For example, with incoming uuids a and b where a is stored as id 42, a is
     * updated under id 42 with failedToSend cleared, and b is inserted.
     */
    private fun cacheMessagesWithNoTransaction(messages: List<Message>, showNotificationsOnNew: Boolean = false) {

        // An empty list returns before any database access.
        if (messages.isEmpty()) return

        val chatMessageDao = database.chatMessageDao()

        val messageViews = messages.flatMap { it.views }
        // Views are written before the messages, using the ids that cacheMessageViewsNoTransaction
        // looks up.
        cacheMessageViewsNoTransaction(messageViews)

        val messageUuids = messages.map { it.uuid }

        val messageIdUuidPairs = chatMessageDao.getMessagePairsForUuids(messageUuids)
        val messageIdsToUpdate = messageIdUuidPairs.map { it.uuid to it.id }.toMap()

        val toUpdate = messages.filter { messageIdsToUpdate.containsKey(it.uuid) }
        val updatedDb = DBMessageMapper.mapFrom(toUpdate).onEach {
            it.failedToSend = false
            it.id = messageIdsToUpdate[it.uuid] ?: -1
        }
        // Called even when nothing matched, in which case the list is empty.
        chatMessageDao.updateMessages(updatedDb)

        val toInsert = messages.filter { !messageIdsToUpdate.containsKey(it.uuid) }
        if (toInsert.isNotEmpty()) {
            val messagesDb = DBMessageMapper.mapFrom(toInsert)

            // Only these inserted messages can trigger a notification. Updates of known uuids
            // never do.
            chatMessageDao.insertMessages(messagesDb)

            if (showNotificationsOnNew) {
                toInsert.forEach {
                    Log.d("ChatRepositoryImpl", "cacheMessagesWithNoTransaction: showNotificationIfNeeded")
                    showNotificationIfNeeded(it)
                }
            }
        }
    }

    private fun cacheMessageViewsNoTransaction(views: List<MessageView>) {
        // Sets each view's id in place to the stored id for the same messageId and chatUserId
        // before the insert.
        val chatMessageDao = database.chatMessageDao()
        views.forEach {
            it.id = chatMessageDao.getMessageViewId(it.messageId, it.chatUserId)
        }

        chatMessageDao.insertMessageViews(DBMessageViewMapper.mapFrom(views))
    }

    private fun cacheMessageViews(views: List<MessageView>) {
        database.runInTransaction { cacheMessageViewsNoTransaction(views) }
    }

    @SuppressLint("LogNotTimber")
    private fun unwrapChatRooms(chatRooms: List<ChatRoom>): List<ChatRoom> {
        val chatRoomIds = chatRooms.map { it.id }
        val currentUserId = database.userDao().getCurrentUserId()

        val dbChatUsers = database.chatUserDao().getChatUsersForChatRoomIds(chatRoomIds)
        val chatUsers = DBChatUserMapper.mapTo(dbChatUsers)
        // Rooms with no chat-user rows keep the chatUsers, counts and flags they came in with.
        val chatUsersByChatRoomId = chatUsers.groupBy { it.chatRoomId }
        val contactsDao = database.contactsDao()
        val namesByChatRoomId = if (BuildConfig.APP_TYPE == AppTypes.WHOSTHIS) {
            contactsDao.getUserNamePairsForChatRoomIds(chatRoomIds)
        } else {
            contactsDao.getOrgUserNamePairsForChatRoomIds(chatRoomIds)
        }
            .map { it.chatRoomId to it.name }.toMap()

        return chatRooms.map { chatRoom ->

            chatUsersByChatRoomId[chatRoom.id]?.let {
                chatRoom.chatUsers = it
                // The unread count comes from the current user's membership row and is 0 without
                // one. isMyChat is true only if that row's role is OWNER.
                chatRoom.unreadMessagesCount = it.firstOrNull { it.userId == currentUserId }?.unreadCount ?: 0
                chatRoom.otherContactId = it.firstOrNull { it.userId != currentUserId }?.userId
                chatRoom.isMyChat = it.firstOrNull { it.userId == currentUserId }?.role == UserRole.OWNER
            }

            // Used only by the log line below.
            val interlocutorName = if (chatRoom.isMyChat) {
                chatRoom.chatUsers.firstOrNull { it.userId == currentUserId }?.interlocutor_name
            } else null

            Log.d("ChatRepositoryImpl", "unwrapChatRooms: interlocutorName1=$interlocutorName")

            // Title rules. With no contact entry, the title is the other member's name or "". With
            // a real contact name, the title is that name.
            val title = if (!namesByChatRoomId.containsKey(chatRoom.id)) {
                chatRoom.chatUsers.firstOrNull { it.userId != currentUserId }?.name.orEmpty()
            } else {
                // "-1" stands for a chat room without a stored contact name
                val initialTitle = namesByChatRoomId[chatRoom.id] ?: "-1"
                // With "-1", an owner gets their own row's interlocutor_name. If that is null or
                // empty, or the user is not the owner, the title is the current user's own name or
                // "".
                if (initialTitle == "-1") {
                    val ownInterlocutorName = if (chatRoom.isMyChat) {
                        chatRoom.chatUsers.firstOrNull { it.userId == currentUserId }?.interlocutor_name
                    } else null
                    Log.d("ChatRepositoryImpl", "unwrapChatRooms: interlocutor_name=$ownInterlocutorName")
                    if (ownInterlocutorName.isNullOrEmpty()) {
                        chatRoom.chatUsers.firstOrNull { it.userId == currentUserId }?.name.orEmpty()
                    } else ownInterlocutorName!!
                } else initialTitle
            }
            chatRoom.title = title
            Log.d("ChatRepositoryImpl", "unwrapChatRooms: room.title=${chatRoom.title}")
            chatRoom
        }
    }

    private fun unwrapMessage(message: Message): Message {
        // Single-message variant: the views are loaded in full by serverId, and inbox is true when
        // the sender is not the current user.
        val chatUserDb = database.chatUserDao().getChatUserById(message.chatUserId)
        val chatUser = DBChatUserMapper.mapTo(chatUserDb)
        val views = database.chatMessageDao().getAllMessageViewsForMessage(message.serverId).map { DBMessageViewMapper.mapTo(it) }
        val currentUserId = database.userDao().getCurrentUserId()

        message.chatUser = chatUser
        message.views = views
        message.inbox = message.chatUser.userId != currentUserId

        return message
    }

    private fun unwrapMessages(messages: List<Message>): List<Message> {
        // Batch variant: one query for the distinct chat users and one for view counts, whatever
        // the list size.
        val chatUserDao = database.chatUserDao()
        val chatUserIds = messages.map { it.chatUserId }.toSet().toList()
        val chatUsers = chatUserDao.getChatUsersByIds(chatUserIds).map { DBChatUserMapper.mapTo(it) }.associateBy { it.id }

        val currentUserId = database.userDao().getCurrentUserId()

        val chatMessageDao = database.chatMessageDao()
        // Messages with a null or negative id are left out of the count query.
        val messageIds = messages.map { it.id ?: -1 }.filter { it >= 0 }
        val messageIdViewCountPairs = chatMessageDao.getMessageViewsCountList(messageIds).map { it.messageId to it.viewCount }.toMap()

        return messages.map {
            chatUsers[it.chatUserId]?.let { chatUser ->
                it.chatUser = chatUser
            }
            // -1 means no count row exists for that id. A sender not found keeps the chatUser it
            // was mapped with, and inbox compares that user.
            it.viewCount = messageIdViewCountPairs[it.id] ?: -1
            it.inbox = it.chatUser.userId != currentUserId
            it
        }
    }

    private fun unwrapMessages(messages: List<Message>, currentUserId: Long, users: List<ChatUser>): List<Message> {
        // Same enrichment, but the caller supplies the users and the current user id, so no user
        // query runs.
        val chatUsers = users.associateBy { it.id }

        val chatMessageDao = database.chatMessageDao()
        val messageIds = messages.map { it.id ?: -1 }.filter { it >= 0 }
        val messageIdViewCountPairs = chatMessageDao.getMessageViewsCountList(messageIds).map { it.messageId to it.viewCount }.toMap()

        return messages.map {
            chatUsers[it.chatUserId]?.let { chatUser ->
                it.chatUser = chatUser
            }
            it.viewCount = messageIdViewCountPairs[it.id] ?: -1
            it.inbox = it.chatUser.userId != currentUserId
            it
        }
    }

    private fun loadChatRoomMessages(chatRoomId: Long) {
        // Pages backward from now, 30 messages per request.
        loadChatRoomMessagesPaged(chatRoomId, Date(System.currentTimeMillis()), 30)
    }

    private fun loadChatRoomMessagesPaged(chatRoomId: Long, to: Date, limit: Int) {
        // The next page ends at the oldest createdAt of a full page. For example, 30 messages with
        // the oldest at T request the next 30 up to T. A short page or a missing date stops the
        // loop.
        getMessagesForChatRoomToDatePaged(chatRoomId, to, limit).subscribe(
            { messages ->
                messages.sortedBy { it.createdAt }.firstOrNull()?.createdAt?.let { minDate ->
                    if (messages.size == limit) {
                        loadChatRoomMessagesPaged(chatRoomId, minDate, limit)
                    }
                }
            },
            LoadChatRoomMessagesPagedErrorPrinter
        )
    }

    private fun getChatRoomsFromDb(): Observable<List<ChatRoom>> {
        // A single snapshot ordered by update time, not a live stream.
        return Observable
            .fromCallable {
                database.chatRoomDao().getAllActiveChatRoomsSortedByUpdateTime()
            }
            .map(DbChatRoomsToChatRooms)
            .map {
                unwrapChatRooms(it)
            }
            .subscribeOn(Schedulers.computation())
    }

    private fun getBlockedChatRoomsFromDb(): Flowable<List<ChatRoom>> {
        // Live stream of the blocked rooms, each list passed through unwrapChatRooms.
        return database.chatRoomDao().getBlockedChatRoomsSortedByUpdateTime()
            .map(BlockedDbChatRoomsMapper)
            .map { unwrapChatRooms(it) }
            .subscribeOn(Schedulers.computation())
    }

    private fun getChatRoomsFromDbFlowable(): Observable<List<ChatRoom>> {
        // Live stream of the active rooms. unwrapChatRooms runs on every emission.
        return database.chatRoomDao()
            .getAllActiveChatRoomsSortedByTimeFlowable()
            .toObservable()
            .subscribeOn(Schedulers.computation())
            .map(DbChatRoomsMapper)
            .map { unwrapChatRooms(it) }
    }

    private fun getFilteredChatRoomsFromDbFlowable(filter: String): Observable<List<ChatRoom>> {
        // Same as the live stream, restricted by the %filter% pattern from getFormattedFiler.
        return database.chatRoomDao()
            .getFilteredChatRoomsSortedByTime(getFormattedFiler(filter))
            .toObservable()
            .subscribeOn(Schedulers.computation())
            .map(DbFilteredChatRoomsToChatRooms)
            .map {
                unwrapChatRooms(it)
            }
    }

    override fun refreshChatRooms(): Observable<Boolean> {
        return getAllChatRoomsFromNetAndCache()
    }

    private fun getAllChatRoomsFromNetAndCache(): Observable<Boolean> {
        // Drops rooms without a last message, caches every remaining room (onlyFresh is false) and
        // emits true. A network or cache error reaches the subscriber.
        return checkTokenRepo(retrofitService.getMyChatRooms())
            .subscribeOn(io())
            .observeOn(computation())
            .map(NetworkChatRoomsToChatRooms)
            .map { removeEmptyChatRooms(it) }
            .flatMap {
                cacheChatRooms(it)
                Observable.just(true)
            }
    }

    private fun removeEmptyChatRooms(items: List<ChatRoom>): List<ChatRoom> {
        return items.filterNot { isChatBlank(it) }
    }

    private fun isChatBlank(item: ChatRoom): Boolean {
        // A room counts as blank if either its last message body or its last message id is
        // missing.
        return item.lastMessageBody == null || item.lastMessageId == null
    }

    private fun getMessagesFromViaDB(chatRoomId: Long, from: Date): Observable<List<Message>> {
        // One-shot database read, enriched on a computation thread. The following *ViaDB helpers
        // differ only in the dao query they call.
        return Observable
            .fromCallable {
                database.chatMessageDao().getMessagesForChatRoomFrom(chatRoomId, from)
            }
            .subscribeOn(Schedulers.computation())
            .map {
                unwrapMessages(DBMessageMapper.mapTo(it))
            }
    }

    private fun getMessagesToViaDB(chatRoomId: Long, to: Date): Observable<List<Message>> {
        return Observable
            .fromCallable {
                database.chatMessageDao().getMessagesForChatRoomTo(chatRoomId, to)
            }
            .subscribeOn(Schedulers.computation())
            .map {
                unwrapMessages(DBMessageMapper.mapTo(it))
            }
    }

    private fun getMessagesFromLimitedViaDB(chatRoomId: Long, from: Date, limit: Int): Observable<List<Message>> {
        return Observable
            .fromCallable {
                database.chatMessageDao().getMessagesForChatRoomFromWithLimit(chatRoomId, from, limit)
            }
            .subscribeOn(Schedulers.computation())
            .map {
                unwrapMessages(DBMessageMapper.mapTo(it))
            }
    }

    private fun getMessagesToLimitedViaDB(chatRoomId: Long, to: Date, limit: Int): Observable<List<Message>> {
        return Observable
            .fromCallable {
                database.chatMessageDao().getMessagesForChatRoomToWithLimit(chatRoomId, to, limit)
            }
            .subscribeOn(Schedulers.computation())
            .map {
                unwrapMessages(DBMessageMapper.mapTo(it))
            }
    }

    private fun getAllMessagesFromViaDB(from: Date): Observable<List<Message>> {
        return Observable
            .fromCallable {
                database.chatMessageDao().getAllMessagesFrom(from)
            }
            .subscribeOn(Schedulers.computation())
            .map {
                unwrapMessages(DBMessageMapper.mapTo(it))
            }
    }

    private fun getAllMessagesFromToViaDB(from: Date, to: Date): Observable<List<Message>> {
        return Observable
            .fromCallable {
                database.chatMessageDao().getAllMessagesFromTo(from, to)
            }
            .subscribeOn(Schedulers.computation())
            .map {
                unwrapMessages(DBMessageMapper.mapTo(it))
            }
    }

    private fun getMessagesForChatRoomFromDatePaged(chatRoomId: Long, from: Date, limit: Int): Observable<List<Message>> {
        // A new formatter per call, since SimpleDateFormat is not thread-safe. Results are cached
        // without notifications and returned without unwrapMessages.
        val simpleDateFormat = SimpleDateFormat(DATE_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val dateString = simpleDateFormat.format(from)
        return checkTokenRepo(retrofitService.getMessagesForChatRoomFromDateWithLimit(chatRoomId, dateString, limit))
            .subscribeOn(Schedulers.io())
            .map {
                val messages = NetworkMessageMapper.mapTo(it)
                cacheMessages(messages)
                messages
            }
    }

    private fun getMessagesForChatRoomToDatePaged(chatRoomId: Long, to: Date, limit: Int): Observable<List<Message>> {
        // Same pattern as the "from" variant, but the server is asked for messages up to the
        // formatted date.
        val simpleDateFormat = SimpleDateFormat(DATE_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val dateString = simpleDateFormat.format(to)
        return checkTokenRepo(retrofitService.getMessagesForChatRoomToDateWithLimit(chatRoomId, dateString, limit))
            .subscribeOn(Schedulers.io())
            .map {
                val messages = NetworkMessageMapper.mapTo(it)
                cacheMessages(messages)
                messages
            }
    }

    private fun getAllMessagesFromViaNetwork(from: Date): Observable<List<Message>> {
        // Messages across all rooms from the given date on. They are cached, then returned as
        // mapped.
        val simpleDateFormat = SimpleDateFormat(DATE_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val dateString = simpleDateFormat.format(from)
        return checkTokenRepo(retrofitService.getMessagesFromTo(dateString))
            .subscribeOn(Schedulers.io())
            .map(NetworkMessagesFromMapper)
            .map {
                cacheMessages(it)
                it
            }
    }

    private fun getAllMessagesFromToViaNetwork(from: Date, to: Date): Observable<List<Message>> {
        val simpleDateFormat = SimpleDateFormat(DATE_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Both bounds use the same UTC formatter.
        val fromDateString = simpleDateFormat.format(from)
        val toDateString = simpleDateFormat.format(to)
        return checkTokenRepo(retrofitService.getMessagesFromTo(fromDateString, toDateString))
            .subscribeOn(Schedulers.io())
            .map(NetworkMessagesFromToMapper)
            .map {
                cacheMessages(it)
                it
            }
    }

    private fun getMessagesFromDatePaged(from: Date, limit: Int): Observable<List<Message>> {
        val simpleDateFormat = SimpleDateFormat(DATE_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Backs loadDiff. Caching happens on a computation thread.
        val dateString = simpleDateFormat.format(from)
        return checkTokenRepo(retrofitService.getMessagesFromWithLimit(dateString, limit))
            .subscribeOn(io())
            .observeOn(computation())
            .map {
                val messages = NetworkMessageMapper.mapTo(it)
                cacheMessages(messages)
                messages
            }
    }

    private fun unwrapTypingEvent(socketTypingEvent: SocketTypingEvent) {
        // Resolves a socket typing event into a TypingEvent with the chat user and an enriched
        // room, then updates typingEventSet on a computation thread.
        Single
            .fromCallable(SocketTypingEventProvider(socketTypingEvent))
            .subscribeOn(Schedulers.computation())
            .map {
                val chatUserDao = database.chatUserDao()
                // A typing event for a user with no chat room or no chat-user row ends in
                // UnwrapTypingEventIgnoredError.
                val chatRoom = database.chatRoomDao().getChatRoomsByUserId(it.chatUserId).firstOrNull() ?: throw IllegalStateException("No chat rooms found for user id: ${it.chatUserId}")
                // The room is the first one the dao returns for this chat user id.
                val chatRoomWrapped = unwrapChatRooms(listOf(DBChatRoomMapper.mapTo(chatRoom))).first()
                val user = chatUserDao.getChatUsersById(it.chatUserId).firstOrNull() ?: throw IllegalStateException("No chat user with id: ${it.chatUserId}")

                TypingEvent(DBChatUserMapper.mapTo(user), chatRoomWrapped, it.createdAt)
            }
            .observeOn(computation())
            .subscribe(
                {

                    // Drops subjects nobody observes before emitting, so a closed screen's subject
                    // is not fed.
                    clearSubjectsWithoutSubscribers()

                    // Every event replaces the user's earlier one in typingEventSet, so its expiry
                    // restarts. A room/user pair not already there also sends "Typing" to that
                    // room's subject, if one exists, and to the room-list subject.
                    val isTyping = typingEventSet.any { inSetEvent -> inSetEvent.chatRoom.id == it.chatRoom.id && inSetEvent.chatUser.id == it.chatUser.id }

                    // MutableSet.add keeps an existing equal element, so the old one is removed
                    // first, letting the new event with its later createdAt take its place.
                    typingEventSet.remove(it)
                    typingEventSet.add(it)
                    if (!isTyping) {
                        eventSubjectMap[it.chatRoom.id]?.onNext("Typing")

                        chatRoomsEventSubject.onNext("Typing")
                    }

                    // At most one timer runs, and it is restarted here after it has stopped
                    // itself.
                    if (typingEventTimerSubscription == null) {
                        typingEventTimerSubscription = createTimerSubscription()
                    }
                },
                UnwrapTypingEventIgnoredError
            )
    }

    private fun createTimerSubscription(): Disposable {
        val interval = 500L
        // Every 500 ms, collects the events RecentTypingEventPredicate rejects, sends "Disposed"
        // to their rooms' observed subjects, removes them, and stops once the set is empty. An
        // event is removed on the first tick after it stops being recent.
        return Observable.interval(interval, interval, MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .map { typingEventSet }
            // Each tick collects the events older than RecentTypingEventPredicate allows.
            .flatMapSingle { set -> Observable.fromIterable(set).filter { !RecentTypingEventPredicate.test(it) }.toList() }
            .subscribe(
                { outdated ->
                    clearSubjectsWithoutSubscribers()

                    // Rooms without a subject, or whose subject has no observers, are skipped.
                    outdated
                        .map { it.chatRoom.id }.mapNotNull { eventSubjectMap[it] }
                        .filter { it.hasObservers() }
                        .forEach { it.onNext("Disposed") }

                    typingEventSet.removeAll(outdated)

                    if (typingEventSet.isEmpty()) {
                        // Disposing from inside its own onNext stops further ticks. The field is
                        // nulled so unwrapTypingEvent can start a new timer.
                        typingEventTimerSubscription?.dispose()
                        typingEventTimerSubscription = null
                    }
                },
                PrintStackTraceConsumer
            )
    }

    private fun clearSubjectsWithoutSubscribers() {
        // filterValues returns a new map, so removing entries from eventSubjectMap while walking
        // its keys does not disturb the iteration.
        eventSubjectMap
            .filterValues { !it.hasObservers() }
            .keys
            .forEach { id ->
                eventSubjectMap[id]?.onComplete()
                eventSubjectMap.remove(id)
            }
    }

    private fun processTypingEvent(chatRoomId: Long) {
        // Throttles outgoing typing to one request per room per 4000 ms window. For example, with
        // the entry's createdAt at 0, a call at 3000 is skipped and a call at 4500 sends.
        val currentTime = System.currentTimeMillis()
        val isTyping = sendTypingEventSet
            .any {
                it.chatRoomId == chatRoomId && (it.createdAt.time + 4000) > currentTime
            }

        if (!isTyping) {
            // The previous entry, captured before the send, is handed to
            // SendTypingEventErrorHandler together with this repository.
            val typingEvent = sendTypingEventSet.firstOrNull { it.chatRoomId == chatRoomId }

            Observable.fromCallable {
                val sendTypingEvent = SendTypingEvent(chatRoomId, Date(currentTime))
                // add does nothing if the room already has an entry, since equality uses only
                // chatRoomId. The success callback then moves that entry's createdAt to the
                // response time.
                sendTypingEventSet.add(sendTypingEvent)
            }
                .flatMap {
                    checkTokenRepo(retrofitService.sendTypingEvent(chatRoomId))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(
                    {
                        val now = Date(System.currentTimeMillis())
                        // The 4000 ms window restarts from when the server answered.
                        sendTypingEventSet.firstOrNull { it.chatRoomId == chatRoomId }?.createdAt = now
                    },
                    SendTypingEventErrorHandler(this, typingEvent, chatRoomId)
                )
        }
    }

    private fun showNotificationIfNeeded(message: Message) {

        // If shouldShowSocketNotification agrees, the Message is broadcast locally under "message"
        // and its uuid is recorded so it is never announced again.
        if (shouldShowSocketNotification(message)) {
            Log.d("ChatRepositoryImpl", "showNotificationIfNeeded: SHOWING NOTIFICATION ${message.body}")
            // Another member wrote it, as shouldShowSocketNotification checked
            message.inbox = true
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(Constants.ACTION_NEW_MESSAGE).apply {
                putExtra("message", message)
            })
            notificationsHistory.add(message.uuid)
        }
    }

    private fun shouldShowSocketNotification(message: Message): Boolean {
        // With && evaluation, the in-memory history and the settings check run before the database
        // query for the current user's chat user id.
        return message.isNew
            && !notificationsHistory.contains(message.uuid)
            && settingsRepository.getNotificationsEnabled()
            && database.chatUserDao().getCurrentUserChatUserId(message.chatRoomId) != message.chatUserId
            && tokenRepository.token.accessToken?.isNotEmpty() == true
    }

    /**
     * Wraps the filter in % on both sides.
     */
    private fun getFormattedFiler(filter: String) = "%$filter%"

    // Emits re-login credentials when the token has expired, Unit otherwise
    internal fun <T> checkTokenRepo(observable: Observable<T>): Observable<T> {
        return Observable.fromCallable {
            // A missing expiration becomes 0, so it always counts as expired. Both values are
            // epoch milliseconds.
            val expiration = tokenRepository.token.expiration ?: 0
            if (expiration < System.currentTimeMillis()) {
                val pass = userPassStorage.pass
                // The credentials are the current user's phone number and the stored pass, with ""
                // when none is stored. CheckTokenRepoTransform receives them along with the
                // wrapped request.
                ConfirmSmsRequest(database.userDao().getCurrentUser().phoneNumber, pass.orEmpty())
            } else Unit
        }.flatMap(CheckTokenRepoTransform(this, observable))
    }

    /**
     * Equality and hash use only chatRoomId, so createdAt can change in place without moving the
     * entry in a hash set.
     */
    internal class SendTypingEvent(val chatRoomId: Long, var createdAt: Date) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as SendTypingEvent

            return chatRoomId == other.chatRoomId
        }

        override fun hashCode(): Int {
            return chatRoomId.hashCode()
        }
    }

    /**
     * Holds the wire date pattern shared by all the paged and date-range requests.
     */
    companion object {
        /**
         * This format is used for every date sent to the server. Locale.US keeps the digits ASCII,
         * and 'Z' is literal text, not a zone pattern, so each formatter is set to UTC.
         */
        private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    }
}
