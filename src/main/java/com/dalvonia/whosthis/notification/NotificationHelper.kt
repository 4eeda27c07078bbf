/*
 * Builds and posts one notification per chat room for incoming messages. Each notification has a
 * tap action that opens ContainerActivity on that room and a reply action with a text field. The
 * chat room id, cut to an Int, is used both as the notification id and as the request code of both
 * PendingIntents, so later messages of a room replace its notification. clearChatRoomNotifications
 * cancels the notification by that same id in NotificationManager and in OneSignal.
 * notificationManager is field-injected and must be set before any method runs.
 */
package com.dalvonia.whosthis.notification

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.support.v4.app.NotificationCompat
import android.support.v4.app.RemoteInput
import android.support.v4.content.ContextCompat
import com.dalvonia.whosthis.BuildConfig
import com.dalvonia.whosthis.Constants
import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.presentation.container.ContainerActivity
import com.onesignal.OneSignal
import javax.inject.Inject

class NotificationHelper @Inject constructor() {

    /**
     * Set by the injector after construction; a method called before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var notificationManager: NotificationManager

    /**
     * NEW_TASK lets the activity start from outside any activity, as a notification does, and
     * CLEAR_TASK drops the existing task so ContainerActivity becomes its only screen.
     */
    fun getMessageActionIntent(context: Context, chatRoomId: Long): Intent {
        val intent = Intent(context.applicationContext, ContainerActivity::class.java)
        intent.action = Constants.ACTION_OPEN_MESSAGE
        intent.putExtra(Constants.EXTRA_CHAT_ROOM_ID, chatRoomId)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        return intent
    }

    /**
     * NewApi is suppressed because NotificationChannel is only touched inside the SDK_INT check
     * below.
     */
    @SuppressLint("NewApi")
    fun showNotificationMessage(context: Context, message: Message) {
        // For a message in room 42 the content PendingIntent uses request code 42 and the
        // notification is posted with id 42, so a second message in room 42 replaces both.
        val intent = getMessageActionIntent(context, message.chatRoomId)
        // The chat room id as request code gives each room's notification its own content
        // PendingIntent; a newer message of the same room cancels and replaces it.
        val contentPendingIntent = PendingIntent.getActivity(
                context,
                message.chatRoomId.toInt(),
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT)

        // Channels exist from Android O on. Creating a channel that already exists with the same
        // id and values does nothing, so repeating this on every call is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val name = context.getString(R.string.app_name)

            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(BuildConfig.NOTIFICATION_CHANNEL_ID, name, importance)

            notificationManager.createNotificationChannel(mChannel)
        }

        val replyLabel = context.getString(R.string.message_reply)

        // The typed reply is put in the result bundle under ACTION_REPLY_MESSAGE, so it has to be
        // read back with that key.
        val remoteInput = RemoteInput.Builder(Constants.ACTION_REPLY_MESSAGE)
                .setLabel(replyLabel)
                .build()

        // Of this NotificationMessage only chatRoomId and id reach the reply intent, as the room
        // id, the message id and the notification id.
        val replyActionPendingIntent = getRemoteInputPendingIntent(context,
                NotificationExtender.NotificationMessage(
                        message.chatUserId,
                        message.chatRoomId,
                        message.createdAt,
                        // The server's id, which the server marks read; socket messages have no local id
                        message.serverId,
                        message.body,
                        message.uuid
                ))
        // Create the reply action and add the remote input
        val replyAction = NotificationCompat.Action.Builder(R.drawable.ic_reply_white_24dp,
                replyLabel, replyActionPendingIntent)
                .addRemoteInput(remoteInput)
                .setAllowGeneratedReplies(true)
                .build()

        // The vibration pattern alternates off and on times in milliseconds: wait 400 ms, then
        // vibrate 400 ms. Auto-cancel removes the notification once it is tapped. From Android O
        // on, the channel's settings govern sound and vibration instead of these calls.
        val notification = NotificationCompat.Builder(
                context, BuildConfig.NOTIFICATION_CHANNEL_ID).setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setVibrate(longArrayOf(400, 400))
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message.body)
                .setTicker(message.body)
                .setContentIntent(contentPendingIntent)
                .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                .addAction(replyAction)
                .build()

        // One notification per chat room, keyed by the chat room id
        notificationManager.notify(message.chatRoomId.toInt(), notification)
    }

    /**
     * Inline replies from the notification exist from Android N on, so there the reply goes as a
     * broadcast to NotificationBroadcastReceiver without opening the app. Older versions open
     * ContainerActivity with the same extras instead.
     */
    fun getRemoteInputPendingIntent(context: Context, message: NotificationExtender.NotificationMessage): PendingIntent {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            val intent = Intent(context, NotificationBroadcastReceiver::class.java)

            intent.action = Constants.ACTION_REPLY_MESSAGE
            intent.putExtra(Constants.EXTRA_CHAT_ROOM_ID, message.chatRoomId)
            intent.putExtra(Constants.EXTRA_MESSAGE_ID, message.id)
            // The notification is posted under the chat room id.
            intent.putExtra(Constants.EXTRA_NOTIFICATION_ID, message.chatRoomId.toInt())

            // One PendingIntent per chat room (its id as request code); FLAG_UPDATE_CURRENT
            // overwrites its extras with that room's latest message.
            return PendingIntent.getBroadcast(context,
                    message.chatRoomId.toInt(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT)
        } else {

            val intent = Intent(context, ContainerActivity::class.java)
            intent.action = Constants.ACTION_REPLY_MESSAGE
            intent.putExtra(Constants.EXTRA_CHAT_ROOM_ID, message.chatRoomId)
            intent.putExtra(Constants.EXTRA_MESSAGE_ID, message.id)
            intent.putExtra(Constants.EXTRA_NOTIFICATION_ID, message.chatRoomId.toInt())
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // Same request code and flag as the broadcast branch, so here too each room has one
            // reply PendingIntent.
            return PendingIntent.getActivity(context,
                    message.chatRoomId.toInt(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    /**
     * Uses the same Int id the notification was posted with, and asks OneSignal to cancel its
     * notification with that id too.
     */
    fun clearChatRoomNotifications(chatRoomId: Long) {
        notificationManager.cancel(chatRoomId.toInt())
        OneSignal.cancelNotification(chatRoomId.toInt())
    }

    /**
     * Removes all notifications posted through NotificationManager and also those OneSignal has
     * shown.
     */
    fun clearAllNotifications() {
        notificationManager.cancelAll()
        OneSignal.clearOneSignalNotifications()
    }
}
