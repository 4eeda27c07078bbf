/*
 * Stores an access token and its expiration in a private SharedPreferences file for a singleton
 * TokenDataStorage. The private accessToken property builds a Token from both keys on read and
 * writes both keys in one edit on set. getToken and setToken only pass through that property.
 */
package com.dalvonia.whosthis.data.datasource.sp.token

import android.content.Context
import android.content.SharedPreferences
import com.dalvonia.whosthis.data.models.token.Token
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SPTokenDataStorage @Inject constructor(context: Context) : TokenDataStorage {

    private companion object {
        private const val FILE_NAME = "com.dalvonia.whosthis.KEY_STORE"
        private const val ACCESS_TOKEN = "com.dalvonia.whosthis.ACCESS_TOKEN"
        private const val TOKEN_EXP = "com.dalvonia.whosthis.TOKEN_EXP"
    }

    private val sp: SharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /**
     * Only the token key decides whether a Token is returned. A missing expiration reads as 0.
     */
    private var accessToken: Token?
        get() = if (sp.contains(ACCESS_TOKEN))
            Token(
                accessToken = sp.getString(ACCESS_TOKEN, null),
                expiration = sp.getLong(TOKEN_EXP, 0)
            )
        else
            null
        set(value) {
            if (value != null)
                // Both keys are written in one edit. A null expiration is saved as 0L and so reads
                // back as 0, not null.
                sp.edit()
                    .putString(ACCESS_TOKEN, value.accessToken)
                    .putLong(TOKEN_EXP, value.expiration ?: 0L)
                    .apply()
            else
                sp.edit().remove(ACCESS_TOKEN).apply()
        }

    override fun getToken(): Token? {
        return accessToken
    }

    override fun setToken(newToken: Token?) {
        accessToken = newToken
    }

}
