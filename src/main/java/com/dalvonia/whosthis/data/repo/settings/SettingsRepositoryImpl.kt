/*
 * Keeps the PIN as an Int derived from string hash codes, with 0 meaning no PIN, so removal writes
 * 0 and the enabled check tests for non-zero. The notification flag is saved in storage and
 * mirrored to the OneSignal subscription.
 */
package com.dalvonia.whosthis.data.repo.settings

import com.dalvonia.whosthis.data.datasource.sp.pin.SettingsStorage
import com.dalvonia.whosthis.data.repo.token.TokenRepository
import com.dalvonia.whosthis.utils.AppSchedulers
import com.onesignal.OneSignal
import io.reactivex.Single
import javax.inject.Inject

class SettingsRepositoryImpl @Inject constructor(
    private val storage: SettingsStorage,
    private val tokenRepository: TokenRepository
) : SettingsRepository {
    override fun getNotificationsEnabled() = storage.isNotificationsEnabled()

    override fun setNotificationsEnabled(value: Boolean) {
        storage.setNotificationsEnabled(value)
        // Writes storage first, then tells OneSignal, so the saved flag and the push subscription
        // follow each other.
        OneSignal.setSubscription(value)
    }

    /**
     * True only when a non-zero PIN is stored and an access token is present.
     */
    override val isPinEnabled: Boolean
        get() = storage.getPin() != 0 && tokenRepository.token.accessToken != null

    override fun setPin(pin: String): Single<Boolean> {
        return hashString(pin)
            .map { storage.setPin(it) }
            .subscribeOn(AppSchedulers.computation())
    }

    override fun isPinValid(pin: String?): Single<Boolean> {
        return if (pin == null) {
            // A null PIN never matches, and no hashing is scheduled.
            Single.just(false)
        } else {
            hashString(pin)
                .map {
                    it == storage.getPin()
                }
                .subscribeOn(AppSchedulers.computation())
        }
    }

    override fun removePin(oldPin: String): Single<Boolean> {
        // Emits the result of clearing storage when the old PIN matches, otherwise false with
        // storage untouched.
        return isPinValid(oldPin).map { if (it) storage.setPin(0) else false }
    }

    private fun hashString(input: String): Single<Int> {
        // Runs lazily on subscription; Int subtraction wraps on overflow instead of failing.
        return Single.fromCallable {
            return@fromCallable input.hashCode() - DEFAULT_KEY.hashCode()
        }
    }

    companion object {
        private const val DEFAULT_KEY = "com.dalvonia.whosthis.woices"
    }
}
