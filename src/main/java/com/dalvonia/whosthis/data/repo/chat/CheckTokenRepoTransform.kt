/*
 * Handles each emitted answer for a request that may need a fresh token. A ConfirmSmsRequest
 * starts an SMS confirmation call, its response is turned into a Token and stored, and the stream
 * then switches to the original observable. Any other value yields that observable at once.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.AppTypes
import com.dalvonia.whosthis.BuildConfig
import com.dalvonia.whosthis.data.models.user.net.request.ConfirmSmsRequest
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class CheckTokenRepoTransform<T>(val repository: ChatRepositoryImpl, val observable: Observable<T>) : Function<Any, ObservableSource<T>> {
    @Throws(Exception::class)
    override fun apply(answer: Any): Observable<T> {
        if (answer is ConfirmSmsRequest) {
            // The build's app type picks the endpoint, and the other variant also sends the stored
            // org, or an empty string when none is stored.
            return (if (BuildConfig.APP_TYPE == AppTypes.WHOSTHIS)
                repository.retrofitService.confirmSms(answer)
            else
                repository.retrofitService.confirmSmsWoices(
                    repository
                        .orgStorage
                        .getOrg()
                        ?: "",
                    answer))
                .map(CheckTokenRepoToToken)
                .map(CheckTokenRepoStore(this))
                .flatMap(CheckTokenRepoObservable(this))
        } else {
            return observable
        }
    }
}
