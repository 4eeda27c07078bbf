/*
 * Contract for a stored integer PIN and an on/off notifications flag.
 */
package com.dalvonia.whosthis.data.datasource.sp.pin

interface SettingsStorage {

    fun getPin(): Int

    fun setPin(pin: Int) : Boolean

    fun isNotificationsEnabled(): Boolean

    fun setNotificationsEnabled(enabled: Boolean)

}
