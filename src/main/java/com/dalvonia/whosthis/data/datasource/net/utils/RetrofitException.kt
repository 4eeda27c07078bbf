package com.dalvonia.whosthis.data.datasource.net.utils

import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

/**
 * A failed REST call as the repositories see it: NETWORK (no connection or an I/O failure), HTTP
 * (a non-2xx status, with its response) or UNEXPECTED (anything else).
 */
class RetrofitException(
    message: String?,
    val response: Response<*>?,
    val kind: Kind,
    exception: Throwable?
) : RuntimeException(message, exception) {

    enum class Kind { NETWORK, HTTP, UNEXPECTED }

    companion object {
        fun from(throwable: Throwable): RetrofitException = when (throwable) {
            is RetrofitException -> throwable
            is HttpException -> throwable.response().let {
                RetrofitException("${it.code()} ${it.message()}", it, Kind.HTTP, throwable)
            }
            is IOException -> RetrofitException(throwable.message, null, Kind.NETWORK, throwable)
            else -> RetrofitException(throwable.message, null, Kind.UNEXPECTED, throwable)
        }
    }
}
