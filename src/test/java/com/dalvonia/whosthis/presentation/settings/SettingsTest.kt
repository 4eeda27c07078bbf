/*
 * Drives the settings screen after sign-in. The PIN switch opens the set-PIN screen to add or
 * remove a PIN. The notifications switch writes its value to storage at once, and the test checks
 * that the value is shown again when settings are reopened.
 */
package com.dalvonia.whosthis.presentation.settings

import android.widget.Switch
import com.dalvonia.whosthis.AppTest
import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.presentation.homescreen.HomeFragment
import com.dalvonia.whosthis.presentation.setpasslock.SetPassLockFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SettingsTest : AppTest() {

    private fun switchOn(id: Int) = (view(id) as Switch).isChecked

    private fun enterPin(vararg pins: String) {
        screen<SetPassLockFragment>()
        // Types each PIN in turn; the set-PIN screen is then expected to close back to settings by
        // itself.
        pins.forEach { type(R.id.et_pin, it) }
        screen<SettingsFragment>()
    }

    @Test
    fun thePinSwitchSetsAndRemovesThePin() {
        signIn("+16505550101")
        openSettings()
        screen<SettingsFragment>()
        click(R.id.sw_pin_code)
        enterPin("1234", "1234")
        waitUntil("pin switch on") { switchOn(R.id.sw_pin_code) }
        assertTrue(activity.pinRepo.isPinValid("1234").blockingGet())

        click(R.id.sw_pin_code)
        // Turning the switch off asks once for the current PIN.
        enterPin("1234")
        waitUntil("pin switch off") { !switchOn(R.id.sw_pin_code) }
        assertFalse(activity.pinRepo.isPinEnabled)
    }

    @Test
    fun theNotificationsSwitchIsStored() {
        signIn("+16505550101")
        openSettings()
        screen<SettingsFragment>()
        // The starting value is read, not assumed, so the test holds whatever the default is.
        val enabled = activity.pinRepo.getNotificationsEnabled()
        assertEquals(enabled, switchOn(R.id.sw_notifications))
        click(R.id.sw_notifications)
        assertEquals(!enabled, activity.pinRepo.getNotificationsEnabled())

        activity.onBackPressed()
        screen<HomeFragment>()
        openSettings()
        screen<SettingsFragment>()
        assertEquals(!enabled, switchOn(R.id.sw_notifications))
    }
}
