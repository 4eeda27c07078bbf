/*
 * Wraps a Kotlin lambda from Any to Any as an RxJava Function and returns its result.
 */
package com.dalvonia.whosthis.data.repo.chat

import io.reactivex.functions.Function

internal class RxFunctionAdapter(private val function: (Any) -> Any) : Function<Any, Any> {
    override fun apply(value: Any): Any {
        return function(value)
    }
}
