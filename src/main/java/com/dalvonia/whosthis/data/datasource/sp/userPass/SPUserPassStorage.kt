/*
 * Persists one nullable pass string in a private SharedPreferences file and exposes it through the
 * pass property; assigning null deletes the key rather than storing a null value.
 */
package com.dalvonia.whosthis.data.datasource.sp.userPass

import android.content.Context
import android.content.SharedPreferences

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SPUserPassStorage @Inject constructor(context: Context) : UserPassStorage {

    private companion object {
        const val FILE_NAME = "com.dalvonia.whosthis.PASS_STORE"
        const val USER_PASS = "com.dalvonia.whosthis.USER_PASS"
    }

    private val sp: SharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    private fun getUserPass(): String? {
        return if (sp.contains(USER_PASS)) {
            sp.getString(USER_PASS, null)
        } else {
            null
        }
    }

    private fun setUserPass(value: String?) {
        if (value != null) {
            // apply() updates the in-memory map at once and writes to disk in the background, so a
            // following get sees the new value.
            sp.edit().putString(USER_PASS, value).apply()
        } else {
            sp.edit().remove(USER_PASS).apply()
        }
    }

    override var pass: String?
        get() = getUserPass()
        set(value) {
            setUserPass(value)
        }
}
