/*
 * Builds a Token from an SMS confirmation response, taking the auth token as is and scaling the
 * expiry.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.data.models.token.Token
import com.dalvonia.whosthis.data.models.user.net.response.ConfirmSmsResponse
import io.reactivex.functions.Function

object CheckTokenRepoToToken : Function<ConfirmSmsResponse, Token> {
    @Throws(Exception::class)
    override fun apply(response: ConfirmSmsResponse): Token {
        // The expiry is multiplied by 1000L, so the product is a Long: an exp of 1,700 gives
        // 1,700,000.
        return Token(
            response.authToken,
            response.exp * 1000L
        )
    }
}
