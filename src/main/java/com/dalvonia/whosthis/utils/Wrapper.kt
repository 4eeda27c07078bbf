/*
 * Carries either a non-null value or an error kind with an optional message, built through wrap
 * and read through unwrap callbacks or forceUnwrap.
 */
package com.dalvonia.whosthis.utils

import com.dalvonia.whosthis.Error

class Wrapper<T>(private val errorMessage: String? = null,
                 private val error: Error? = null,
                 private val data: T? = null) {

    companion object {
        fun <T> wrap(data: T?): Wrapper<T> {
            // A null input becomes a NULL_VALUE error rather than a success.
            return if (data != null) {
                Wrapper(data = data)
            } else {
                Wrapper(errorMessage = "", error = Error.NULL_VALUE)
            }
        }

        fun <T> wrap(error: Error, errorMessage: String? = null): Wrapper<T> {
            return Wrapper(errorMessage = errorMessage, error = error)
        }
    }

    /**
     * Success depends only on data being non-null; otherwise onError gets Error.NONE and an empty
     * string when the error or message is missing.
     */
    fun unwrap(onSuccess: (T) -> Unit = {}, onError: (error: Error, errorMessage: String) -> Unit = {_, _ -> }) {
        data?.let {
            onSuccess(data)
        } ?: run {
            onError(error ?: Error.NONE, errorMessage ?: "")
        }
    }

    fun forceUnwrap(): T {
        return data ?: throw IllegalStateException("Data is null. Can't unwrap null.")
    }
}
