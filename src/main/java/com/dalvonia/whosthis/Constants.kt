/*
 * String keys for intent extras, action names for opening, replying to and announcing messages,
 * and the four-digit PIN code length.
 */
package com.dalvonia.whosthis

object Constants {

    const val EXTRA_NOTIFICATION_ID = "notification_id"
    const val EXTRA_MESSAGE_ID = "message_id"

    const val ACTION_OPEN_MESSAGE = "com.dalvonia.whosthis.OPEN_MESSAGE"
    const val ACTION_REPLY_MESSAGE = "com.dalvonia.whosthis.REPLY_MESSAGE"
    const val ACTION_NEW_MESSAGE = "com.dalvonia.whosthis.NEW_MESSAGE"

    const val EXTRA_CHAT_ROOM_ID = "EXTRA_CHAT_ROOM_ID"

    const val PIN_CODE_LENGTH = 4
}
