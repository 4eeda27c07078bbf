/*
 * Stores the auth token and publishes every change through a BehaviorSubject, so a new subscriber
 * first gets the latest token. The token property reads storage on each access and builds a new
 * Token.
 */
package com.dalvonia.whosthis.data.repo.token

import com.dalvonia.whosthis.data.datasource.sp.token.TokenDataStorage
import com.dalvonia.whosthis.data.models.token.Token
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppTokenRepository @Inject constructor(private val tokenDataStorage: TokenDataStorage) : TokenRepository {

    private val updateData = BehaviorSubject.create<Token>()

    /**
     * Seeds the subject, so subscribers get a value even before any update.
     */
    init {
        updateData.onNext(token)
    }

    override val token: Token get() {
        // A missing stored token gives a Token with null access token and expiration.
        return Token(tokenDataStorage.getToken()?.accessToken, tokenDataStorage.getToken()?.expiration)
    }

    override fun updateToken(newAccessToken: Token) {
        tokenDataStorage.setToken(newAccessToken)
        // Emits after the write, so observers get the value just stored.
        updateData.onNext(token)
    }

    override fun clearToken() {
        tokenDataStorage.setToken(null)
        updateData.onNext(token)
    }

    override fun getTokenLiveData(): Observable<Token> {
        return updateData
    }
}
