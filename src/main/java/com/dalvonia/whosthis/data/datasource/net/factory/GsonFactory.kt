package com.dalvonia.whosthis.data.datasource.net.factory

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The Gson the REST client and the socket share: snake_case keys and UTC dates such as
 * 2018-05-01T10:00:00.000Z.
 */
object GsonFactory {

    private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

    fun create(): Gson {
        return GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            // SimpleDateFormat is not thread-safe, so each date gets its own formatter.
            .registerTypeAdapter(Date::class.java, JsonSerializer<Date> { src, _, _ -> JsonPrimitive(dateFormat().format(src)) })
            .registerTypeAdapter(Date::class.java, JsonDeserializer<Date> { json, _, _ -> dateFormat().parse(json.asString) })
            .create()
    }

    private fun dateFormat() = SimpleDateFormat(DATE_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
}
