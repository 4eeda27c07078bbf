/*
 * Resumes the original request once a token has been stored.
 */
package com.dalvonia.whosthis.data.repo.chat

import io.reactivex.Observable
import io.reactivex.functions.Function

class CheckTokenRepoObservable<T>(private val transform: CheckTokenRepoTransform<T>) : Function<Unit, Observable<T>> {
    @Throws(Exception::class)
    override fun apply(unit: Unit): Observable<T> {
        // The Unit input is dropped, and the observable held by the transform is returned in its
        // place.
        return transform.observable
    }
}
