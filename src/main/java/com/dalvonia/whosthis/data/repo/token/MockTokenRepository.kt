/*
 * Reports one fixed token with expiration 0 and ignores updates and clears, so its stream only
 * ever holds the initial token.
 */
package com.dalvonia.whosthis.data.repo.token

import com.dalvonia.whosthis.data.models.token.Token
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

class MockTokenRepository @Inject constructor() : TokenRepository {

    /**
     * Declared before init, so the subject exists when it is seeded.
     */
    private val updateData = BehaviorSubject.create<Token>()

    init {
        updateData.onNext(token)
    }

    override val token: Token get() {
        return Token("MOCK_ACCESS_TOKEN_PLACEHOLDER", 0L)
    }

    /**
     * Ignored on purpose, so the fixed token stays unchanged.
     */
    override fun updateToken(newAccessToken: Token) {
        //noop
    }

    override fun clearToken() {
        //noop
    }

    override fun getTokenLiveData(): Observable<Token> {
        return updateData
    }
}
