package com.dalvonia.whosthis

import com.dalvonia.whosthis.presentation.homescreen.HomeFragment
import com.dalvonia.whosthis.presentation.homescreen.HomeTestSupport
import com.dalvonia.whosthis.presentation.organization.OrganizationFragment
import org.junit.Test

class StartTest : HomeTestSupport() {
    @Test
    fun signedOutStartsOnOrganization() {
        launch()
        screen<OrganizationFragment>()
    }

    @Test
    fun signedInStartsOnHome() {
        signInAs(ALICE)
        relaunch()
        screen<HomeFragment>()
    }
}
