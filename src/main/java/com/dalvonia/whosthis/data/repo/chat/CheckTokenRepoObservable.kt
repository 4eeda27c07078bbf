package com.dalvonia.whosthis.data.repo.chat

import io.reactivex.Observable
import io.reactivex.functions.Function

class CheckTokenRepoObservable(private val transform: CheckTokenRepoTransform) : Function<Unit, Observable<Any>> {
    @Throws(Exception::class)
    override fun apply(Unit: Unit): Observable<Any> {
        // Hands back the transform's stored observable, so it runs after the token is stored.
        return transform.observable
    }
}
