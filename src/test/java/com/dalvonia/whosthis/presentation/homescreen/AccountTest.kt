package com.dalvonia.whosthis.presentation.homescreen

import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.navigation.NavigatorFactory
import com.dalvonia.whosthis.presentation.organization.OrganizationFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class AccountTest : HomeTestSupport() {

    private fun menu(id: Int) {
        shadowOf(activity).clickMenuItem(id)
        idle()
        confirmDialog()
    }

    @Test
    fun logoutLeadsToOrganizationAndStaysSignedOut() {
        signInAs(ALICE)
        menu(R.id.logout)
        screen<OrganizationFragment>()
        relaunch()
        screen<OrganizationFragment>()
    }

    @Test
    fun deletedAccountIsGoneFromTheServer() {
        signInAs(ALICE)
        menu(R.id.delete)
        screen<OrganizationFragment>()
        assertEquals(-1L, backend.userId(ALICE))
    }

    @Test
    fun secondBackWithinTheIntervalExits() {
        signInAs(ALICE)
        resetBackPressTime()
        activity.onBackPressed()
        idle()
        assertFalse(activity.isFinishing)
        assertEquals(string(R.string.message_press_again_to_exit), ShadowToast.getTextOfLatestToast())
        activity.onBackPressed()
        idle()
        assertTrue(activity.isFinishing)
    }

    // The time of the last back press lives in the NavigatorFactory singleton
    @After
    fun resetBackPressTime() {
        NavigatorFactory::class.java.getDeclaredField("backPressedTime").apply { isAccessible = true }.setLong(NavigatorFactory, 0)
    }
}
