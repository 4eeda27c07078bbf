/*
 * Intercepts OneSignal pushes for chat messages and displays them itself. The JSON additional data
 * is parsed into the nested payload classes, and the chat room is loaded to supply the
 * notification title. A reply action with inline text input is attached, backed by a pending
 * intent from NotificationHelper.
 */
package com.dalvonia.whosthis.notification

import android.support.v4.app.NotificationCompat.Action
import android.support.v4.app.NotificationCompat.Extender
import android.support.v4.app.RemoteInput
import com.dalvonia.whosthis.App
import com.dalvonia.whosthis.Constants
import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.repo.chat.ChatRepository
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.onesignal.NotificationExtenderService
import com.onesignal.NotificationExtenderService.OverrideSettings
import com.onesignal.OSNotificationReceivedResult
import timber.log.Timber
import java.util.Date
import javax.inject.Inject

/**
 * Notification extender which adds additional information to notifications.
 */

open class NotificationExtender : NotificationExtenderService() {

    @Inject lateinit var chatRepository: ChatRepository
    @Inject lateinit var notificationHelper: NotificationHelper
    @Inject lateinit var gson: Gson

    override fun onCreate() {
        // Dependencies are injected before super.onCreate, so the fields are set before any
        // base-class setup runs.
        App.appComponent.inject(this)
        super.onCreate()
    }

    override fun onNotificationProcessing(notification: OSNotificationReceivedResult): Boolean {
        Timber.i("Additional data: ${notification.payload.additionalData}")
        val pushMessage = gson.fromJson<NotificationPayload>(notification.payload.additionalData.toString())

        // Reads the room synchronously, blocking the calling thread; its title becomes the
        // notification title.
        val chatRoom = chatRepository.getChatRoomSynchronously(pushMessage.data.message.chatRoomId)

        val overrideSettings = OverrideSettings()
        // Using the chat room id as the notification id means a new message in a room replaces
        // that room's previous notification. It also lets the reply receiver cancel the
        // notification by that same id.
        overrideSettings.androidNotificationId = pushMessage.data.message.chatRoomId.toInt()
        overrideSettings.extender = Extender {
            val replyLabel: String = applicationContext
                    .getString(R.string.message_reply)
            // The RemoteInput key is the same constant the reply receiver checks as its intent
            // action.
            val remoteInput = RemoteInput.Builder(Constants.ACTION_REPLY_MESSAGE)
                    .setLabel(replyLabel)
                    .build()

            val replyPendingIntent = notificationHelper
                    .getRemoteInputPendingIntent(applicationContext, pushMessage.data.message)
            it.addAction(Action.Builder(R.drawable.ic_reply_white_24dp,
                    replyLabel,
                    replyPendingIntent)
                    .addRemoteInput(remoteInput)
                    .setAllowGeneratedReplies(true)
                    .build())
                    .setContentTitle(chatRoom.title)
        }
        Timber.i("Message displayed with with id: " +
                displayNotification(overrideSettings).androidNotificationId)
        // Returning true tells OneSignal not to show its own notification, since
        // displayNotification has already posted this one.
        return true
    }

    class NotificationPayload(
            val data: NotificationData,
            val type: String
    )

    class NotificationData(
            val message: NotificationMessage
    )

    class NotificationMessage(
            val chatUserId: Long,
            val chatRoomId: Long,
            val createdAt: Date,
            val id: Long,
            val body: String,
            val uuid: String
    )

}
