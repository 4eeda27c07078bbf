/*
 * Wraps an ActionCable client that subscribes to two server channels, one carrying messages and
 * typing events and one carrying chat rooms, and turns their JSON pushes into domain objects
 * handed to caller-supplied callbacks. A Builder collects the URL, optional bearer token, Gson
 * instance and callbacks, then builds SocketServiceImpl, whose constructor already creates the
 * consumer and both subscriptions; connect() then opens the socket. Each subscription's callbacks
 * set a per-channel flag and call checkConnection(), which folds both flags into one service-level
 * state so onConnected and onDisconnected fire only on transitions. invalidateHeader() drops the
 * consumer and its subscriptions and rebuilds them with a new token, after which connect() must be
 * called again.
 */
package com.dalvonia.whosthis.data.datasource.net

import android.util.Log
import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.data.models.chat.message.mapper.NetworkMessageMapper
import com.dalvonia.whosthis.data.models.chat.message.net.NetworkMessage
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.data.models.chat.room.mapper.NetworkChatRoomMapper
import com.dalvonia.whosthis.data.models.chat.room.net.NetworkChatRoom
import com.dalvonia.whosthis.data.models.typing.socket.SocketTypingEvent
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.hosopy.actioncable.ActionCable
import com.hosopy.actioncable.ActionCableException
import com.hosopy.actioncable.Channel
import com.hosopy.actioncable.Consumer
import com.hosopy.actioncable.Subscription
import timber.log.Timber
import java.net.URI

interface SocketService {

    /**
     * These strings are passed as the first argument of onRejected and onFailed so the caller can
     * tell which channel the event came from.
     */
    companion object {
        const val MESSAGE = "message"
        const val CHAT_ROOM = "chat_room"
    }

    fun connect()
    fun disconnect()

    fun isConnected(): Boolean
    fun invalidateHeader(newHeader: String?)

    class Builder {
        // The consumer is created from this URL inside the service constructor, so setUrl has to
        // be called before build().
        private var url = ""
        // A null token means createOptions adds no Authorization header.
        private var token: String? = null

        // Every callback defaults to a no-op lambda, so any setter left uncalled just drops that
        // event.
        private var onConnected = {}
        private var onRejected = { _: String -> }
        private var onReceivedMessage = { _: Message -> }
        private var onTypingReceived = { _: SocketTypingEvent -> }
        private var onReceivedChatRoom = { _: ChatRoom -> }
        private var onDisconnected = {}
        private var onFailed = { _: String, _: Exception -> }

        private var gson = Gson()

        fun setGson(gson: Gson): Builder {
            this.gson = gson
            return this
        }

        fun onConnected(callback: () -> Unit): Builder {
            this.onConnected = callback
            return this
        }

        fun onRejected(callback: (String) -> Unit): Builder {
            this.onRejected = callback
            return this
        }

        fun onReceivedMessage(callback: (Message) -> Unit): Builder {
            this.onReceivedMessage = callback
            return this
        }

        fun onTypingReceived(callback: (SocketTypingEvent) -> Unit): Builder {
            this.onTypingReceived = callback
            return this
        }

        fun onReceivedChatRoom(callback: (ChatRoom) -> Unit): Builder {
            this.onReceivedChatRoom = callback
            return this
        }

        fun onDisconnected(callback: () -> Unit): Builder {
            this.onDisconnected = callback
            return this
        }

        fun onFailed(callback: (String, Exception) -> Unit): Builder {
            this.onFailed = callback
            return this
        }

        fun setUrl(url: String): Builder {
            this.url = url
            return this
        }

        fun setToken(token: String?): Builder {
            this.token = token
            return this
        }

        // The service built here creates its consumer and subscriptions at once but does not open
        // the socket; connect() does that.
        fun build(): SocketService {
            return SocketServiceImpl(
                url, token, gson,
                onConnected, onRejected,
                onReceivedMessage, onReceivedChatRoom,
                onTypingReceived, onDisconnected, onFailed
            )
        }
    }

    /**
     * token is a plain constructor parameter rather than a property; it is used only once, in
     * init, to build the first consumer.
     */
    class SocketServiceImpl(
        private val url: String,
        token: String?,
        private val gson: Gson,
        private val onConnected: () -> Unit,
        val onRejected: (String) -> Unit,
        private val onReceivedMessage: (Message) -> Unit,
        private val onReceivedChatRoom: (ChatRoom) -> Unit,
        private var onTypingReceived: (SocketTypingEvent) -> Unit,
        private val onDisconnected: () -> Unit,
        val onFailed: (String, Exception) -> Unit
    ) : SocketService {

        private var chatRoomSubscription: Subscription? = null
        private var messageSubscription: Subscription? = null
        private var consumer: Consumer? = null

        /**
         * Each flag turns true only in its channel's connected callback and false on disconnect,
         * rejection or failure.
         */
        var isMessageConnected = false
        var isChatRoomConnected = false

        /**
         * Holds the last state reported to the caller, so checkConnection can tell a transition
         * from a repeat.
         */
        private var isServiceConnected = false

        init {
            consumer = createConsumer(token)
        }

        override fun connect() {
            // If this branch runs, the consumer is created without a token, so no Authorization
            // header is sent.
            if (consumer == null) {
                consumer = createConsumer()
            }
            Timber.i("Consumer = $consumer")
            // Opening is asynchronous; the channel flags change later, from the library's
            // subscription callbacks.
            consumer?.connect()
        }

        override fun disconnect() {
            consumer?.disconnect()
            // The flags are cleared directly, without going through checkConnection(), so this
            // path does not itself call onDisconnected; the next connect calls onConnected again.
            isMessageConnected = false
            isChatRoomConnected = false
            isServiceConnected = false
        }

        override fun invalidateHeader(newHeader: String?) {
            // The old consumer is disconnected and its two subscriptions removed before the fields
            // are cleared, so none of its channels keeps delivering into this service.
            consumer?.disconnect()
            consumer?.subscriptions?.run {
                remove(chatRoomSubscription)
                remove(messageSubscription)
                messageSubscription = null
                chatRoomSubscription = null
            }
            consumer = null

            // The replacement consumer carries the new header but is not connected; the caller has
            // to call connect() to reopen the socket.
            consumer = createConsumer(newHeader)
        }


        private fun createConsumer(token: String? = null): Consumer {
            return ActionCable
                .createConsumer(URI(url), createOptions(token))
                .also { createSubscriptions(it) }
        }

        /**
         * With token "abc" the options carry the header Authorization: Bearer abc; reconnection =
         * true lets the library reconnect on its own after a drop.
         */
        private fun createOptions(token: String?): Consumer.Options {
            return Consumer.Options().apply {
                token?.let {
                    headers = mapOf("Authorization" to "Bearer $token")
                }
                reconnection = true
            }
        }

        private fun createSubscriptions(consumer: Consumer) {
            // Callback registration is chained with ?. so if the consumer has no subscriptions
            // collection the field simply stays null and no callbacks are attached.
            messageSubscription = consumer.subscriptions?.create(Channel("MessagesChannel"))
                ?.onConnected(object : Subscription.ConnectedCallback {
                    override fun call() {
                        Timber.i("Connected to message channel.")
                        isMessageConnected = true
                        checkConnection()
                    }
                })
                ?.onDisconnected(object : Subscription.DisconnectedCallback {
                    override fun call() {

                        Log.d("SocketServiceImplChatReposit", "Disconnected from message channel. ")
                        Timber.i("Disconnected from message channel.")
                        isMessageConnected = false
                        checkConnection()
                    }
                })
                ?.onRejected(object : Subscription.RejectedCallback {
                    override fun call() {
                        Timber.e("Connection to message channel is rejected.")
                        // The caller hears about the rejection before the flag is cleared and
                        // checkConnection may report a disconnect.
                        onRejected(MESSAGE)
                        isMessageConnected = false
                        checkConnection()
                    }
                })
                ?.onFailed(object : Subscription.FailedCallback {
                    override fun call(error: ActionCableException?) {
                        error?.printStackTrace()
                        Timber.e(error, "Failed to connect to the message channel.")
                        // onFailed is only called when the library passes a non-null error, but
                        // the flag is cleared and the state rechecked either way.
                        error?.let { onFailed(MESSAGE, it) }
                        isMessageConnected = false
                        checkConnection()
                    }
                })
                ?.onReceived(object : Subscription.ReceivedCallback {
                    override fun call(jsonObject: JsonElement?) {
                        Timber.i("New message received in \"message\" channel:\n${gson.toJson(jsonObject)}")
                        try {
                            // Pushes are routed by their event_type string; a missing or unknown
                            // type matches no branch and is ignored. A payload that is not a JSON
                            // object makes asJsonObject throw, which the catch below reports.
                            when (jsonObject?.asJsonObject?.get("event_type")?.asString) {

                                "new_message" -> {
                                    gson.fromJson(jsonObject, NetworkMessage::class.java)
                                        .let(NetworkMessageMapper::mapTo)
                                        .run {
                                            // Only new_message results are flagged with isNew;
                                            // update_message passes the mapped message on
                                            // unchanged.
                                            isNew = true
                                            onReceivedMessage(this)
                                        }
                                }

                                "update_message" -> {
                                    gson.fromJson(jsonObject, NetworkMessage::class.java)
                                        .let(NetworkMessageMapper::mapTo)
                                        .run(onReceivedMessage)
                                }

                                "typing" -> {
                                    // Typing events are deserialized straight into
                                    // SocketTypingEvent with no mapper step.
                                    gson.fromJson(jsonObject, SocketTypingEvent::class.java)
                                        .run(onTypingReceived)
                                }
                            }
                        } catch (error: Exception) {
                            // Parse and mapping errors are reported as a MESSAGE failure but leave
                            // isMessageConnected untouched, so one bad payload does not mark the
                            // channel down.
                            onFailed(MESSAGE, error)
                        }
                    }
                })

            chatRoomSubscription = consumer.subscriptions?.create(Channel("ChatRoomsChannel"))
                ?.onConnected(object : Subscription.ConnectedCallback {
                    override fun call() {
                        Timber.i("Connected to chat room channel.")
                        isChatRoomConnected = true
                        checkConnection()
                    }
                })
                ?.onDisconnected(object : Subscription.DisconnectedCallback {
                    override fun call() {
                        Timber.i("Disconnected from chat room channel.")
                        isChatRoomConnected = false
                        checkConnection()

                    }
                })
                ?.onRejected(object : Subscription.RejectedCallback {
                    override fun call() {
                        Timber.e("Connection to chat room rejected.")
                        onRejected(CHAT_ROOM)
                        isChatRoomConnected = false
                        checkConnection()
                    }
                })
                ?.onFailed(object : Subscription.FailedCallback {
                    override fun call(error: ActionCableException?) {
                        error?.printStackTrace()
                        Timber.e(error, "Failed to connect to chat room channel.")
                        error?.let { onFailed(CHAT_ROOM, it) }
                        isChatRoomConnected = false
                        checkConnection()
                    }
                })
                ?.onReceived(object : Subscription.ReceivedCallback {
                    override fun call(jsonObject: JsonElement?) {
                        Timber.i("New message received in \"chat room\" channel:\n${gson.toJson(jsonObject)}")
                        try {
                            // Unlike the message channel there is no event_type dispatch here;
                            // every push is parsed as a NetworkChatRoom and mapped.
                            NetworkChatRoomMapper.mapTo(
                                gson.fromJson(jsonObject, NetworkChatRoom::class.java)
                                    .apply {
                                        // Each user gets the id of the room it belongs to
                                        chatUsers = chatUsers
                                            .map {
                                                // also returns the same user object, so the map
                                                // keeps the users in order and only fills in
                                                // chatRoomId on each.
                                                it.also { user -> user.chatRoomId = id }
                                            }
                                    }
                            )
                                .run(onReceivedChatRoom)
                        } catch (error: Exception) {
                            // As on the message channel, a bad payload is reported without
                            // touching the chat room connection flag.
                            onFailed(CHAT_ROOM, error)
                        }
                    }
                })
        }

        override fun isConnected(): Boolean {
            // Both channels must be up; with messages connected and chat rooms still pending this
            // returns false.
            return isMessageConnected && isChatRoomConnected
        }

        /**
         * Compares the combined channel state with isServiceConnected and fires onConnected or
         * onDisconnected only when they differ, then records the new state.
         */
        fun checkConnection() {
            // Example: the message channel connects first, isConnected() is false and nothing
            // fires; the chat room channel connects, the first branch runs and onConnected fires
            // once. If the message channel then drops, onDisconnected fires once, and a later chat
            // room drop fires nothing because isServiceConnected is already false.
            when {
                isConnected() && !isServiceConnected -> {
                    // The state is recorded before the callback runs, so a checkConnection reached
                    // again while onConnected is running sees no transition.
                    isServiceConnected = true
                    onConnected()
                    Log.d("SocketServiceImplchatrepository","checkConnection: onConnected()")
                }
                !isConnected() && isServiceConnected -> {
                    // Likewise cleared before onDisconnected runs, so the disconnect is reported
                    // only once.
                    isServiceConnected = false
                    onDisconnected()
                    Log.d("SocketServiceImplchatRepository","checkConnection: onDisconnected()")
                }
            }
        }
    }
}
