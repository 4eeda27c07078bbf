/*
 * Sets a PIN directly through the repository, restarts the app and checks that it opens locked. A
 * wrong PIN shows an error and clears the field; the right one opens the home screen.
 */
package com.dalvonia.whosthis.presentation.passlock

import com.dalvonia.whosthis.AppTest
import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.presentation.homescreen.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Test

class LockTest : AppTest() {

    @Test
    fun withAPinSetTheAppStartsLockedUntilTheRightPin() {
        signIn("+16505550101")
        activity.pinRepo.setPin("1234").blockingGet()
        restart()
        screen<PassLockFragment>()
        type(R.id.et_pin, "9999")
        waitUntil("wrong pin shown") { view(R.id.tv_pin_error).isShown }
        assertEquals("", text(R.id.et_pin))
        type(R.id.et_pin, "1234")
        screen<HomeFragment>()
    }
}
