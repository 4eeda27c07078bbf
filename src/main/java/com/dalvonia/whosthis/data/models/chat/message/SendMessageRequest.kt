/*
 * Wraps a message's body and uuid in a nested CreateMessage; create builds both layers from the
 * two strings.
 */
package com.dalvonia.whosthis.data.models.chat.message

data class SendMessageRequest(val message: CreateMessage) {
    companion object {
        fun create(body: String, uuid: String): SendMessageRequest {
            return SendMessageRequest(CreateMessage(body, uuid))
        }
    }

    data class CreateMessage(val body: String, val uuid: String)
}
