/*
 * Contract for reading, replacing and clearing the auth token and observing its changes.
 */
package com.dalvonia.whosthis.data.repo.token

import com.dalvonia.whosthis.data.models.token.Token
import io.reactivex.Observable

interface TokenRepository {
    val token: Token
    fun updateToken(newAccessToken: Token)
    fun clearToken()
    fun getTokenLiveData(): Observable<Token>
}
