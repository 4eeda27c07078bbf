/*
 * Holds a phone number and the pin entered for it as a plain request body.
 */
package com.dalvonia.whosthis.data.models.user.net.request

class ConfirmSmsRequest(
    val phone_number: String,
    val pin: String
)
