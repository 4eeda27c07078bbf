/*
 * Keeps an integer PIN and a notifications flag in a private SharedPreferences file for a
 * singleton SettingsStorage. Each interface method passes through a private property. The
 * property's getter reads its key with a default, and its setter saves the value with apply. A
 * later read returns the new value at once, while the disk write happens in the background.
 */
package com.dalvonia.whosthis.data.datasource.sp.pin

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SpSettingsStorage @Inject constructor(context: Context) : SettingsStorage {

    private companion object {
        private const val FILE_NAME = "com.dalvonia.whosthis.PIN_STORE"
        private const val PREF_PIN = "com.dalvonia.whosthis.PREF_PIN"
        private const val PREF_NOTIFICATIONS = "com.dalvonia.whosthis.PREF_NOTIFICATIONS"
    }

    private val sp: SharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /**
     * Returns 0 when no PIN has been saved yet.
     */
    private var pinCode: Int
        get() = sp.getInt(PREF_PIN, 0)
        @SuppressLint("ApplySharedPref")
        set(value) {
            sp.edit().putInt(PREF_PIN, value).apply()
        }

    /**
     * Notifications count as enabled until a value has been stored.
     */
    private var notificationsEnable: Boolean
    get() = sp.getBoolean(PREF_NOTIFICATIONS, true)

    @SuppressLint("ApplySharedPref")
    set(value) = sp.edit().putBoolean(PREF_NOTIFICATIONS, value).apply()


    override fun getPin(): Int {
        return pinCode
    }

    /**
     * Returns true in every case, because apply gives no result to check.
     */
    override fun setPin(pin: Int): Boolean {
        pinCode = pin

        return true
    }

    override fun isNotificationsEnabled(): Boolean {
        return notificationsEnable
    }

    override fun setNotificationsEnabled(enabled: Boolean) {
        notificationsEnable = enabled
    }

}
