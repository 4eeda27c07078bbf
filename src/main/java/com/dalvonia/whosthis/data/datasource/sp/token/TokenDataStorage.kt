/*
 * Contract for reading and replacing the saved Token, where null clears it.
 */
package com.dalvonia.whosthis.data.datasource.sp.token

import com.dalvonia.whosthis.data.models.token.Token

interface TokenDataStorage {

    fun getToken(): Token?

    fun setToken(newToken: Token?)

}
