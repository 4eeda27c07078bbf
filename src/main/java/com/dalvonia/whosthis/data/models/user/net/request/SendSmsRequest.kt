/*
 * Wraps the single phone number that a send-SMS request carries, as a value type.
 */
package com.dalvonia.whosthis.data.models.user.net.request

data class SendSmsRequest(val phoneNumber: String)
