/*
 * Normalizes, checks and formats phone numbers, and works out the device's country.
 * clearPhoneFormat is the shared first step: isPhoneLengthValid measures its output.
 * getFormattedPhone hands display formatting to PhoneNumberUtils, using a country ISO taken from
 * the default locale.
 */
package com.dalvonia.whosthis.presentation.common.helpers

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager

import java.util.Locale

object PhoneNumberHelper {

    private const val PHONE_MIN_LENGTH = 10
    private const val PHONE_MAX_LENGTH = 15

    fun clearPhoneFormat(phone: String): String {
        // Strips every non-digit except a '+' at the very start, e.g. '+1 (555) 123-4567' becomes
        // '+15551234567'.
        return phone.replace("(?!^\\+)\\D".toRegex(), "")
    }

    fun isPhoneLengthValid(phone: String): Boolean {
        val phoneNoneDigits = clearPhoneFormat(phone)
        // The leading '+' counts toward the length: '(555) 123-4567' gives 10 and passes, while
        // '555-1234' gives 7 and fails.
        return phoneNoneDigits.length in PHONE_MIN_LENGTH..PHONE_MAX_LENGTH
    }

    fun getFormattedPhone(unformatted: String): String {
        var unformattedNumber = unformatted
        // This counts the raw input, formatting included: '15551234567' (11) becomes
        // '+15551234567', while a 10-character string is left unchanged.
        if (unformattedNumber.length > 10 && !unformattedNumber.contains("+")) {
            unformattedNumber = "+$unformattedNumber"
        }
        // The two-argument formatNumber is only available from API 21. A number it cannot format
        // (null) is shown as given.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PhoneNumberUtils.formatNumber(
                unformattedNumber, getDefaultCountryIso()
            ) ?: unformattedNumber
        } else {
            PhoneNumberUtils.formatNumber(unformattedNumber) ?: unformattedNumber
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun getUserCountry(context: Context): String? {
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val simCountry = tm.simCountryIso
            // Lookup order is SIM country, then network country (skipped on CDMA phones), then the
            // resources' locale. A CDMA phone without a two-letter SIM country gets null, as does
            // any exception.
            if (simCountry != null && simCountry.length == 2) {
                return simCountry.uppercase(Locale.US)
            } else if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                val networkCountry = tm.networkCountryIso
                if (networkCountry != null && networkCountry.length == 2) { // network country
                    return networkCountry.uppercase(Locale.US)
                } else {
                    val countryCode: String? =
                        context.resources.configuration.locale.country
                    if (countryCode != null) return countryCode
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    private fun getDefaultCountryIso(): String {
        var result = Locale.getDefault().country
        // Falls back to the system's primary locale only when the default locale has no country.
        if (result.isBlank()) {
            result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Resources.getSystem().configuration.locales[0].country
            } else {
                Resources.getSystem().configuration.locale.country
            }
        }
        return result
    }
}
