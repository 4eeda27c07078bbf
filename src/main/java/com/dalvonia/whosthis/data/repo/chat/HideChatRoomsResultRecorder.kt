/*
 * Files each HTTP response under the id held in a shared LongRef, which must hold the right id
 * when the response arrives, then returns the response unchanged.
 */
package com.dalvonia.whosthis.data.repo.chat

import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref
import retrofit2.Response

internal class HideChatRoomsResultRecorder(
    private val currentId: Ref.LongRef,
    private val successInstances: MutableList<Long>,
    private val failedInstances: MutableList<Long>
) : Function<Response<Void>, Response<Void>> {
    override fun apply(response: Response<Void>): Response<Void> {
        when {
            // An id of zero or below goes into neither list.
            response.isSuccessful && currentId.element > 0L ->
                successInstances.add(currentId.element)
            currentId.element > 0L -> failedInstances.add(currentId.element)
        }

        return response
    }
}
