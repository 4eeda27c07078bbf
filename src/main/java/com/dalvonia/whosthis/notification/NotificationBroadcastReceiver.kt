/*
 * Handles the reply action from a chat notification. It marks the replied-to message read, sends
 * the typed text to the same chat room, and then dismisses that room's notification.
 */
package com.dalvonia.whosthis.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationManagerCompat
import android.util.Log
import com.dalvonia.whosthis.App
import com.dalvonia.whosthis.Constants
import com.dalvonia.whosthis.data.repo.chat.ChatRepository
import com.dalvonia.whosthis.utils.parseIntent
import timber.log.Timber
import javax.inject.Inject

/**
 * Broadcast receiver which handles notification actions.
 */

class NotificationBroadcastReceiver : BroadcastReceiver() {

    @Inject lateinit var chatRepository: ChatRepository

    override fun onReceive(context: Context, intent: Intent) {
        Log.d("NotificationBroadcastRe", "onReceive: ")
        if (intent.action == Constants.ACTION_REPLY_MESSAGE) {
            // Injection happens only for the reply action, so chatRepository stays uninitialised
            // for any other intent.
            App.appComponent.inject(this)
            val messageInfo = intent.parseIntent()
            Timber.i("Result info: $messageInfo")

            chatRepository.markMessageAsRead(messageInfo.chatRoomId, messageInfo.messageId)
            // A null message is sent as an empty string. Both callbacks cancel id
            // chatRoomId.toInt(), the id NotificationExtender gives the notification, so it is
            // dismissed whichever callback the repository calls.
            chatRepository.sendMessage(messageInfo.message ?: "",
                    messageInfo.chatRoomId,
                    { NotificationManagerCompat.from(context).cancel(messageInfo.chatRoomId.toInt()) },
                    { NotificationManagerCompat.from(context).cancel(messageInfo.chatRoomId.toInt()) })
        }
    }

}
