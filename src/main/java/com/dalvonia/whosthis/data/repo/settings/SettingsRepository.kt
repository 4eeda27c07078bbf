/*
 * Contract for PIN protection and the notification preference; PIN calls are asynchronous Singles.
 */
package com.dalvonia.whosthis.data.repo.settings

import io.reactivex.Single

interface SettingsRepository {
    val isPinEnabled: Boolean
    fun setPin(pin: String): Single<Boolean>
    fun isPinValid(pin: String?): Single<Boolean>
    fun removePin(oldPin: String): Single<Boolean>
    fun getNotificationsEnabled(): Boolean
    fun setNotificationsEnabled(enabled: Boolean)
}
