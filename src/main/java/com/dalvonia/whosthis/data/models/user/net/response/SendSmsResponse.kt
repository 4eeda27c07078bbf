/*
 * Wraps only the status string that comes back after a send-SMS request.
 */
package com.dalvonia.whosthis.data.models.user.net.response

data class SendSmsResponse(val status: String)
