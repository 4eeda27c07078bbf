/*
 * Checks that the Gson built by GsonFactory maps snake_case JSON keys to the model's fields and
 * reads and writes dates as UTC with milliseconds. The default zone is switched to one with a
 * half-hour offset while the test runs and restored afterwards.
 */
package com.dalvonia.whosthis.data.datasource.net

import com.dalvonia.whosthis.data.datasource.net.factory.GsonFactory
import com.dalvonia.whosthis.data.models.chat.message.net.NetworkMessageView
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Date
import java.util.TimeZone

class GsonFactoryTest {

    @Test
    fun snakeCaseKeysAndUtcDatesWhateverTheDeviceZone() {
        val zone = TimeZone.getDefault()
        // A zone-dependent parser would shift the instant by 5.5 hours here. The default zone is
        // global to the JVM, which is why the finally block restores it.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        try {
            val gson = GsonFactory.create()
            val json = """{"message_id":5,"chat_user_id":7,"created_at":"2018-05-01T10:00:00.250Z"}"""
            val view = gson.fromJson(json, NetworkMessageView::class.java)
            assertEquals(NetworkMessageView(5, 7, Date(1525168800250L)), view)
            // Serializing gives back the exact input string, including the ".250Z" milliseconds
            // and the key order.
            assertEquals(json, gson.toJson(view))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
