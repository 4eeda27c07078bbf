/*
 * Saves a newly obtained token through the repository's token repository, and yields Unit for the
 * next flatMap step.
 */
package com.dalvonia.whosthis.data.repo.chat

import com.dalvonia.whosthis.data.models.token.Token
import io.reactivex.functions.Function

class CheckTokenRepoStore(private val transform: CheckTokenRepoTransform<*>) : Function<Token, Unit> {
    @Throws(Exception::class)
    override fun apply(token: Token) {
        transform.repository
            .tokenRepository
            .updateToken(token)
    }
}
