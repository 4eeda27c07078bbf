/*
 * Drives the signed-in app against the test backend to check chat notifications. Notifications
 * come from a push, delivered by starting NotificationExtender with a hand-built payload, or from
 * a message arriving over the socket. Each test also covers replying through the notification's
 * remote input or push-id registration. Each test signs in through the repositories rather than
 * the screens, then polls with waitUntil because replies, read receipts and cancellations finish
 * off the test thread. Every lookup ties a notification to its room by using the room id, cast to
 * Int, as the notification id. closeUp runs after each test to destroy the activity held in first
 * and turn the socket off.
 */
package com.dalvonia.whosthis.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.RemoteInput
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.dalvonia.whosthis.AppTest
import com.dalvonia.whosthis.presentation.chatscreen.ChatFragment
import com.dalvonia.whosthis.presentation.container.ContainerActivity
import com.dalvonia.whosthis.presentation.homescreen.HomeFragment
import com.dalvonia.whosthis.presentation.organization.OrganizationFragment
import com.dalvonia.whosthis.App
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import java.util.UUID

/**
 * Notifications as the started app raises them: a OneSignal push handed to NotificationExtender, replies from a
 * notification, and device registration.
 */
class NotificationsTest : AppTest() {

    /**
     * A getter, so each lookup shadows the NotificationManager that app returns at that moment.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * Set only by the socket test, which builds its own ContainerActivity; held here so closeUp
     * can destroy it even when an assertion fails midway.
     */
    private var first: ActivityController<ContainerActivity>? = null

    /**
     * A first activity left started would keep its new-message receiver in the shared LocalBroadcastManager, and a
     * socket left on would keep reconnecting to the next test's backend on the same port.
     */
    @After
    fun closeUp() {
        // The isDestroyed check skips an activity the test already destroyed, as the socket test
        // does after opening Bruno's chat.
        first?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        app.chatRepo.manageSocketConnection(false)
    }

    @Test
    fun pushShowsAReplyableNotificationPerRoomAndAReplyReachesItsRoom() {
        signInByRepository(ALICE)
        // Bruno's room is the single one he already shares with Alice on the backend, while
        // Chloe's is created here, so one push goes to an existing room and one to a new one.
        val bruno = roomWith(BRUNO)
        val chloe = createRoomWith(CHLOE)
        // Only Bruno's message id is kept, because his message is the one the reply must mark as
        // read.
        val brunoMessage = push(BRUNO, bruno, "Truck is here")
        push(CHLOE, chloe, "Invoice sent")

        // Bruno's is the older of the two notifications; replying to it rather than the latest
        // shows that the reply targets its own room.
        val older = notificationOf(bruno)
        assertEquals("Bruno Diaz, Warehouse", older.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        reply(older, "Coming down")

        // Each outcome of the reply is polled: the reply posted in Bruno's room, his message
        // viewed by someone other than him, and the notification cancelled.
        waitUntil("reply in Bruno's room") { backend.messagesOf(bruno).any { it["body"].asString == "Coming down" } }
        waitUntil("Bruno's message read") { readByOther(bruno, brunoMessage) }
        waitUntil("notification gone") { notifications.getNotification(bruno.toInt()) == null }
        // Chloe's notification must survive, so the cancel only removes the replied room's id.
        assertNotNull(notifications.getNotification(chloe.toInt()))
    }

    @Test
    fun beforeAndroidNAReplyGoesThroughContainerActivity() {
        signInByRepository(ALICE)
        val bruno = roomWith(BRUNO)
        // With SDK_INT faked as M during the push, the reply action's intent starts an activity,
        // which the test then launches itself.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.M)
        // The finally block restores SDK_INT even if the push fails, so the faked level cannot
        // leak into the rest of the test.
        val message = try { push(BRUNO, bruno, "Truck is here") }
                finally { ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM) }

        reply(notificationOf(bruno), "Coming down")
        // Robolectric only records a started activity, so it is taken from nextStartedActivity and
        // launched so that the reply is handled.
        launch(shadowOf(app).nextStartedActivity)
        waitUntil("reply in Bruno's room") { backend.messagesOf(bruno).any { it["body"].asString == "Coming down" } }
        waitUntil("Bruno's message read") { readByOther(bruno, message) }
        waitUntil("notification gone") { notifications.getNotification(bruno.toInt()) == null }
    }

    @Test
    fun socketMessageOfAChatNotOnScreenNotifiesAndOpensThatChat() {
        signInByRepository(ALICE)
        val bruno = roomWith(BRUNO)
        val chloe = createRoomWith(CHLOE)
        // This test needs a running ContainerActivity; its controller goes into first so that
        // closeUp tears it down.
        val home = Robolectric.buildActivity(ContainerActivity::class.java).setup().also { first = it }
        // The connection is detected from the log line ChatRepositoryImpl writes; messages sent
        // before it connects would not come through the socket.
        waitUntil("socket connected") {
            ShadowLog.getLogsForTag("ChatRepositoryImpl").any { it.msg.startsWith("socketService onConnected") }
        }
        // Neither chat is on screen, so each socket message must raise its own notification.
        backend.sendMessageAs(BRUNO, bruno, "Are you in?")
        waitUntil("notification for Bruno's room") { notifications.getNotification(bruno.toInt()) != null }
        val chloeMessage = backend.sendMessageAs(CHLOE, chloe, "Lunch?")
        waitUntil("notification for Chloe's room") { notifications.getNotification(chloe.toInt()) != null }

        // A reply to a socket-raised notification must be posted, read and cancelled just like one
        // raised by a push.
        reply(notificationOf(chloe), "Yes")
        waitUntil("reply in Chloe's room") { backend.messagesOf(chloe).any { it["body"].asString == "Yes" } }
        waitUntil("Chloe's message read") { readByOther(chloe, chloeMessage) }
        waitUntil("notification gone") { notifications.getNotification(chloe.toInt()) == null }

        // The older notification opens Home, then Bruno's chat on top of it.
        notificationOf(bruno).contentIntent.send()
        // Home is paused before the started activity is launched, and is stopped and destroyed
        // only after that.
        home.pause()
        launch(shadowOf(app).nextStartedActivity)
        home.stop().destroy()
        assertTrue(screen<ChatFragment>().isCurrentChat(bruno))
        // Clears all notifications so the later assertNull on Bruno's id sees only what arrives
        // from here on.
        app.notificationHelper.notificationManager.cancelAll()

        backend.sendMessageAs(BRUNO, bruno, "Door B")
        // getChatRoomSynchronously runs on an io thread through offMain; once the room's last
        // message is Door B, the socket message has been handled.
        waitUntil("message in the open chat") { offMain { app.chatRepo.getChatRoomSynchronously(bruno).lastMessageBody.orEmpty() } == "Door B" }
        backend.sendMessageAs(CHLOE, chloe, "Noon?")
        waitUntil("notification for Chloe's room") { notifications.getNotification(chloe.toInt()) != null }
        // With Bruno's chat open his message raised no notification, while Chloe's, in a chat not
        // shown, did.
        assertNull(notifications.getNotification(bruno.toInt()))
        // Back from Bruno's chat must land on HomeFragment.
        activity.onBackPressed()
        screen<HomeFragment>()
    }

    @Test
    fun pushIdReachesTheBackendAndLeavesItOnLogout() {
        signInByRepository(ALICE)
        // What App's OneSignal idsAvailable handler calls with the id OneSignal hands it (unstarted here, it never does).
        app.userRepo.registerUserId("player-7")
        // Registration finishes asynchronously, hence the poll; the backend must hold exactly this
        // one id for Alice.
        waitUntil("device registered") { backend.devicesOf(ALICE) == setOf("player-7") }
        // logout is awaited with blockingFirst, so the device set is checked once without polling.
        app.userRepo.logout().blockingFirst()
        assertTrue(backend.devicesOf(ALICE).isEmpty())
    }

    /**
     * Signs in without screens: validates the organization, requests an SMS code, then confirms
     * with the code the backend last issued for that phone.
     */
    private fun signInByRepository(phone: String) {
        // The OrganizationFragment is created only so that its injected repository can be used.
        OrganizationFragment().also { App.appComponent.inject(it) }.repository.validateOrgId(ORG).blockingFirst()
        app.userRepo.requestSmsCode(phone).blockingFirst()
        var signedIn = false
        // validateSmsCode is subscribed to, not blocked on; the flag flips on its first emission,
        // which waitUntil polls for.
        app.userRepo.validateSmsCode(phone, backend.lastSmsCode(phone)).subscribe { signedIn = true }
        waitUntil("signed in") { signedIn }
    }

    private fun roomWith(phone: String): Long {
        // single() fails unless Alice and this user share exactly one room on the backend.
        val id = backend.roomsOf(ALICE).intersect(backend.roomsOf(phone)).single()
        // Refreshing the rooms lets the app load the room before messages for it arrive.
        app.chatRepo.refreshChatRooms().blockingFirst()
        return id
    }

    private fun createRoomWith(phone: String): Long {
        var id: Long? = null
        // The result comes through a callback, so the id is captured and polled for; the error
        // callback is empty, so a failure only shows as the waitUntil timeout.
        app.chatRepo.createChatRoom(backend.userId(phone), null, { id = it.id }, { })
        waitUntil("room with $phone") { id != null }
        return id!!
    }

    /** The user sends a message; OneSignal hands its push to the app's NotificationExtender. Returns its id. */
    private fun push(phone: String, room: Long, body: String): Long {
        val id = backend.sendMessageAs(phone, room, body)
        // The message goes into the payload exactly as the backend stores it, found by the id
        // sendMessageAs returned, and is reparsed from Gson into org.json.
        val message = JSONObject(backend.messagesOf(room).single { it["id"].asLong == id }.toString())
        val data = JSONObject().put("type", "new_message").put("data", JSONObject().put("message", message))
        // custom gets a fresh random id under i and the app's data under a, and is put into the
        // payload as a string, not as an object.
        val custom = JSONObject().put("i", UUID.randomUUID().toString()).put("a", data)
        val payload = JSONObject().put("alert", body).put("custom", custom.toString())
        val intent = Intent(app, NotificationExtender::class.java).putExtra("json_payload", payload.toString())
                .putExtra("timestamp", System.currentTimeMillis() / 1000)
        // create and a single startCommand hand the intent straight to the service.
        Robolectric.buildService(NotificationExtender::class.java, intent).create().startCommand(0, 1)
        waitUntil("notification for room $room") { notifications.getNotification(room.toInt()) != null }
        return id
    }

    /**
     * The !! fails the test right here when the room has no notification.
     */
    private fun notificationOf(room: Long): Notification = notifications.getNotification(room.toInt())!!

    /** Types the text into the notification's reply action, as the system does. */
    private fun reply(notification: Notification, text: String) {
        // single() requires exactly one action, and the next line requires exactly one RemoteInput
        // on it.
        val action = notification.actions.single()
        val results = Intent()
        // addResultsToIntent stores the text under the input's resultKey, and send fills the
        // action's PendingIntent with that intent, so the receiver reads it as a typed reply.
        RemoteInput.addResultsToIntent(action.remoteInputs, results,
                Bundle().apply { putCharSequence(action.remoteInputs.single().resultKey, text) })
        action.actionIntent.send(app, 0, results)
    }

    /** Whether a member other than its author has viewed the message on the server. */
    private fun readByOther(room: Long, message: Long): Boolean {
        val json = backend.messagesOf(room).single { it["id"].asLong == message }
        // A view counts only when its chat_user_id differs from the message's own, which ignores
        // the author's view.
        return json["views"].asJsonArray.any { it.asJsonObject["chat_user_id"].asLong != json["chat_user_id"].asLong }
    }

    /**
     * Runs block on an io thread while the caller waits for its result.
     */
    private fun <T : Any> offMain(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    companion object {
        private const val ORG = "northwind"
        private const val ALICE = "+16505550101"
        private const val BRUNO = "+16505550102"
        private const val CHLOE = "+16505550103"
    }
}
