/*
 * Keeps the push user id in its own private SharedPreferences file, separate from the pass store;
 * reading yields null when no id was saved, and setting null removes the entry.
 */
package com.dalvonia.whosthis.data.datasource.sp.userid

import android.content.Context
import android.content.SharedPreferences

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SPPushUserIdStorage @Inject constructor(context: Context) : PushUserIdStorage {

    private companion object {
        const val FILE_NAME = "com.dalvonia.whosthis.PUSH_USER_ID_STORE"
        const val USER_ID = "com.dalvonia.whosthis.USER_ID"
    }

    private val sp: SharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    private fun getId(): String? {
        return if (sp.contains(USER_ID)) {
            sp.getString(USER_ID, null)
        } else {
            null
        }
    }

    private fun setId(value: String?) {
        if (value != null) {
            sp.edit().putString(USER_ID, value).apply()
        } else {
            // Removing the key instead of writing null keeps contains() false, so getId() reports
            // null for a cleared id.
            sp.edit().remove(USER_ID).apply()
        }
    }

    override var userId: String?
        get() = getId()
        set(value) {
            setId(value)
        }
}
