/*
 * Keeps one nullable organization string in a private SharedPreferences file and serves it as a
 * singleton UserOrgStorage. Both getOrg and setOrg go through the private userOrg property. That
 * property reads the stored key, or writes or removes it, so callers never touch the preferences
 * directly.
 */
package com.dalvonia.whosthis.data.datasource.sp.org

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SpUserOrgStorage @Inject constructor(context: Context) : UserOrgStorage {

    private companion object {
        private const val FILE_NAME = "com.dalvonia.whosthis.ORG_STORE"
        private const val USER_ORG = "com.dalvonia.whosthis.USER_ORG"
    }

    private val sp: SharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /**
     * Passing null removes the key instead of storing null, so after a clear the contains check
     * fails and the getter returns null.
     */
    private var userOrg: String?
        get() = if (sp.contains(USER_ORG))
            sp.getString(USER_ORG, null)
        else
            null
        set(value) {
            if (value != null)
                sp.edit().putString(USER_ORG, value).apply()
            else
                sp.edit().remove(USER_ORG).apply()
        }

    override fun getOrg(): String? {
        return userOrg
    }

    override fun setOrg(org: String?) {
        userOrg = org
    }

}
