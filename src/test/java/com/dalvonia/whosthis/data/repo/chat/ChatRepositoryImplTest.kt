/*
 * Drives ChatRepositoryImpl, built by its Dagger factory from AppModule-provided parts, against a
 * StandInServer started for each test instance. After signIn a test sends, resends, searches,
 * caches, blocks and hides through the repository, or pushes messages from the server side, and
 * then compares the server's records with the Room tables. Callbacks are posted to the main
 * looper, so await idles that looper while polling. Database access goes through db(), which runs
 * on the io scheduler.
 */
package com.dalvonia.whosthis.data.repo.chat

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import com.dalvonia.whosthis.data.datasource.db.AppDatabase
import com.dalvonia.whosthis.data.datasource.net.SocketService
import com.dalvonia.whosthis.data.datasource.net.factory.RetrofitServiceFactory
import com.dalvonia.whosthis.data.datasource.sp.org.SpUserOrgStorage
import com.dalvonia.whosthis.data.datasource.sp.pin.SpSettingsStorage
import com.dalvonia.whosthis.data.datasource.sp.token.SPTokenDataStorage
import com.dalvonia.whosthis.data.datasource.sp.userPass.SPUserPassStorage
import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.data.models.chat.message.SendMessageRequest
import com.dalvonia.whosthis.data.models.chat.message.db.DBMessage
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.data.models.token.Token
import com.dalvonia.whosthis.data.models.user.db.DBUser
import com.dalvonia.whosthis.data.models.user.net.request.ConfirmSmsRequest
import com.dalvonia.whosthis.data.models.user.net.request.SendSmsRequest
import com.dalvonia.whosthis.data.repo.settings.SettingsRepositoryImpl
import com.dalvonia.whosthis.data.repo.token.AppTokenRepository
import com.dalvonia.whosthis.di.AppModule
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.concurrent.TimeUnit.SECONDS
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import server.StandInServer

/**
 * ChatRepositoryImpl wired as AppModule provides its parts, against the stand-in backend on the port
 * the build reserved, where the host settings point. Each test signs in as one organization member
 * through the repository's own re-sign-in path (stored phone, code and organization, no token yet).
 * A plain Application stands in for App, which builds the whole DI graph.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatRepositoryImplTest {

    /**
     * Field initializers run once per test because JUnit builds a new instance each time, and
     * stop() shuts the server down again.
     */
    private val server = StandInServer.start(Integer.getInteger("whosthis.test.port"))
    private val context: Context = RuntimeEnvironment.getApplication()
    private val module = AppModule(context)
    private val gson = module.provideGson()
    private val tokenRepository = module.provideTokenRepository(AppTokenRepository(SPTokenDataStorage(context)))
    private val passStorage = module.providePassStorage(SPUserPassStorage(context))
    private val orgStorage = module.provideOrgStorage(SpUserOrgStorage(context))
    private val database = module.provideDatabase()
    private val retrofitService = module.provideRetrofitService(gson, tokenRepository)
    private lateinit var repository: ChatRepositoryImpl
    private lateinit var code: String

    @After
    fun stop() {
        // Only signIn sets repository, and the socket test never calls it, so the guard skips the
        // socket shutdown there.
        if (::repository.isInitialized) repository.manageSocketConnection(false)
        database.close()
        server.shutdown()
    }

    /**
     * The code and organization are stored before the repository is built. refreshChatRooms then
     * has to sign in with them, and it must report true.
     */
    private fun signIn(phone: String) {
        retrofitService.sendSmsWoices(ORG, SendSmsRequest(phone)).blockingFirst()
        code = server.lastSmsCode(phone)
        orgStorage.setOrg(ORG)
        passStorage.pass = code
        // The current-user row gets the server's id for this phone, so the repository acts as that
        // member.
        db { userDao().insertUser(DBUser(server.userId(phone), phone, isCurrentUser = true)) }
        repository = ChatRepositoryImpl_Factory.create(
            Provider { database }, Provider { retrofitService }, Provider { tokenRepository },
            Provider { passStorage }, Provider { orgStorage },
            Provider { SettingsRepositoryImpl(module.providePinStorage(SpSettingsStorage(context)), tokenRepository) },
            Provider { gson }, Provider { context }
        ).get()
        assertTrue(repository.refreshChatRooms().blockingFirst())
    }

    /**
     * single() throws unless the two members share exactly one room on the server.
     */
    private fun roomOf(a: String, b: String) = server.roomsOf(a).intersect(server.roomsOf(b)).single()

    private fun <T : Any> db(block: AppDatabase.() -> T): T =
        Single.fromCallable { database.block() }.subscribeOn(Schedulers.io()).blockingGet()

    private fun messagesOf(roomId: Long, body: String): List<DBMessage> =
        db { chatMessageDao().getAllMessagesForChatRoom(roomId).filter { it.body == body } }

    /** Runs the main looper until [value] gives non-null: the repository calls back on it. */
    private fun <T : Any> await(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "no $what in time" }
            Thread.sleep(20)
        }
    }

    /**
     * result stays null until a callback sets true or false, and await returns the first non-null
     * value.
     */
    private fun send(body: String, roomId: Long): Boolean? {
        var result: Boolean? = null
        repository.sendMessage(body, roomId, { result = true }, { result = false })
        return await("send result") { result }
    }

    private fun createRoomWith(phone: String): Long {
        var created: ChatRoom? = null
        // The error callback does nothing, so a failed creation shows up as a timeout in await.
        repository.createChatRoom(server.userId(phone), "Chloe Park", { created = it }, { })
        return await("created room") { created }.id
    }

    @Test
    fun sentMessageIsStoredOnceUnderItsUuidWithTheServerId() {
        signIn(ALICE)
        // A token that is now valid shows the re-sign-in stored one.
        assertTrue(tokenRepository.token.expiration!! > System.currentTimeMillis())
        val roomId = roomOf(ALICE, BRUNO)

        assertEquals(true, send("Shelf B is full now", roomId))

        val stored = messagesOf(roomId, "Shelf B is full now").single()
        // Server messages are JSON objects and are matched to the local row by uuid.
        val onServer = server.messagesOf(roomId).single { it["uuid"].asString == stored.uuid }
        assertEquals(onServer["id"].asLong, stored.serverId)
        assertFalse(stored.failedToSend)

        // A direct API call returns the uuid and room it was sent with.
        val echoed = retrofitService.sendMessage(SendMessageRequest.create("Gate code changed", "u-gate"), roomId).blockingGet()
        assertEquals("u-gate" to roomId, echoed.uuid to echoed.chatRoomId)
    }

    @Test
    fun failedSendIsMarkedThenResent() {
        signIn(ALICE)
        val roomId = roomOf(ALICE, BRUNO)
        // An expired token plus a wrong stored code make renewal fail, so the send fails.
        tokenRepository.updateToken(Token("expired", 0))
        passStorage.pass = "wrong"

        assertEquals(false, send("Back in five", roomId))
        // The failed flag may land in the database after the callback, so this waits for the flag
        // itself.
        val failed = await("failed mark") { messagesOf(roomId, "Back in five").singleOrNull()?.takeIf { it.failedToSend } }

        // Putting the right code back lets the resend renew the token.
        passStorage.pass = code
        var resent = false
        repository.resendMessage(failed.uuid, { resent = true }, { })
        await("resend") { resent.takeIf { it } }

        val stored = messagesOf(roomId, "Back in five").single()
        assertFalse(stored.failedToSend)
        // The server holds the message under the same uuid and the stored server id, and the local
        // row stays single.
        assertTrue(server.messagesOf(roomId).any { it["uuid"].asString == failed.uuid && it["id"].asLong == stored.serverId })
    }

    @Test
    fun searchGroupsFoundMessagesByRoom() {
        signIn(ALICE)
        val withChloe = createRoomWith(CHLOE)
        // The created room is also stored locally under the id the callback returned.
        assertEquals(withChloe, db { chatRoomDao().getChatRoomById(withChloe) }.id)
        val withBruno = roomOf(ALICE, BRUNO)
        // Both messages are written only on the server, so the search has to find them there.
        server.sendMessageAs(BRUNO, withBruno, "parcel on shelf B")
        server.sendMessageAs(CHLOE, withChloe, "parcel invoice paid")

        val groups: Map<Long, List<Message>> = repository.searchMessages("parcel").blockingFirst()

        assertEquals(setOf(withBruno, withChloe), groups.keys)
        // Chloe's room group holds only the message sent in that room.
        assertEquals(listOf("parcel invoice paid"), groups.getValue(withChloe).map { it.body })
    }

    @Test
    fun cachedRoomKeepsTheNewerLastMessage() {
        signIn(ALICE)
        val roomId = roomOf(ALICE, BRUNO)
        // The synchronous read queries Room, so it also runs off the main thread.
        val room = db { repository.getChatRoomSynchronously(roomId) }
        val lastId = room.lastMessageId!!

        // A copy with a smaller lastMessageId is cached, and the stored body is expected to stay
        // the newer one.
        db { repository.cacheChatRooms(listOf(room.copy(lastMessageId = lastId - 1, lastMessageBody = "older")), true) }
        assertEquals(room.lastMessageBody, db { chatRoomDao().getChatRoomById(roomId) }.lastMessageBody)
    }

    @Test
    fun blockedRoomIsFlaggedStaysBlockedWhenTheOtherSideBlocksAndHidingRemovesIt() {
        signIn(BRUNO)
        val roomId = createRoomWith(CHLOE)
        server.sendMessageAs(CHLOE, roomId, "Invoice attached")

        assertTrue(repository.blockChatRoom(roomId).blockingFirst().isSuccessful)
        val flagged = db { chatRoomDao().getChatRoomById(roomId) }
        assertTrue(flagged.isBlocked && flagged.isHidden)
        // The filter waits until the blocked-rooms Flowable emits a list that includes this room.
        val blocked = repository.getBlockedChatRooms().filter { rooms -> rooms.any { it.id == roomId } }
            .timeout(10, SECONDS).blockingFirst().single { it.id == roomId }
        assertTrue(blocked.isBlocked && blocked.isHidden)

        // Once Chloe has also blocked the room, Bruno's unblock is refused. The error message is
        // expected to be "Conflict", and the local flag stays set.
        server.blockRoomAs(CHLOE, roomId)
        val refused = runCatching { repository.unBlockChatRoom(roomId).blockingFirst() }.exceptionOrNull()
        assertEquals("Conflict", (refused as IllegalStateException).message)
        assertTrue(db { chatRoomDao().getChatRoomById(roomId) }.isBlocked)

        // Hiding is expected to return an empty list and to remove the room from the local table.
        assertEquals(emptyList<Long>(), repository.hideChatRooms(setOf(roomId)).blockingGet())
        assertEquals(emptyList<Long>(), db { chatRoomDao().getAllChatRooms().map { it.id }.filter { it == roomId } })
    }

    @Test
    fun messageArrivingOverTheSocketReachesTheDatabaseAndNotifies() {
        signIn(BRUNO)
        val roomId = roomOf(ALICE, BRUNO)
        val notified = mutableListOf<Message>()
        // The receiver collects each Message sent on the local NEW_MESSAGE broadcast.
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                notified.add(intent.getSerializableExtra("message") as Message)
            }
        }, IntentFilter("com.dalvonia.whosthis.NEW_MESSAGE"))
        repository.manageSocketConnection(true)
        // The connection is detected through the repository's "socketService onConnected" log
        // line, captured by ShadowLog.
        await("socket connection") {
            ShadowLog.getLogsForTag("ChatRepositoryImpl").firstOrNull { it.msg.startsWith("socketService onConnected") }
        }

        val id = server.sendMessageAs(ALICE, roomId, "See you at the gate")

        // The row stored from the socket carries the id the server returned for the message.
        assertEquals(id, await("socket message") { messagesOf(roomId, "See you at the gate").singleOrNull() }.serverId)
        // The room's lastMessageId moves to the new message, which may happen after the message
        // row is written.
        await("room update") { db { chatRoomDao().getChatRoomById(roomId) }.lastMessageId?.takeIf { it == id } }
        assertEquals(listOf("See you at the gate"), await("notification") { notified.takeIf { it.isNotEmpty() } }.map { it.body })
    }

    @Test
    fun socketServiceReportsConnectedOnceThenDisconnectedWhenTheCableCloses() {
        // A second server started without a port, so shutting it down closes this socket's
        // connection only.
        val cable = StandInServer.start()
        // The API client points at this second server.
        val api = RetrofitServiceFactory(cable.apiUrl(), gson, tokenRepository, context).create()
        api.sendSmsWoices(ORG, SendSmsRequest(ALICE)).blockingFirst()
        val token = api.confirmSmsWoices(ORG, ConfirmSmsRequest(ALICE, cable.lastSmsCode(ALICE))).blockingFirst().authToken
        // The list is synchronized because the socket callbacks may run on another thread.
        val events = Collections.synchronizedList(mutableListOf<String>())
        val socket = SocketService.Builder().setUrl(cable.socketUrl()).setToken(token).setGson(gson)
            .onConnected { events.add("connected") }.onDisconnected { events.add("disconnected") }.build()

        socket.connect()
        await("connection") { events.takeIf { it.isNotEmpty() } }
        // Shutting the server down closes the connection, which should fire onDisconnected.
        cable.shutdown()
        await("disconnection") { events.takeIf { it.size > 1 } }
        socket.disconnect()

        // The order and counts are fixed: one "connected" event, then one "disconnected" event.
        assertEquals(listOf("connected", "disconnected"), events.toList())
    }

    companion object {
        private const val ORG = "northwind"
        private const val ALICE = "+16505550101"
        private const val BRUNO = "+16505550102"
        private const val CHLOE = "+16505550103"
    }
}
