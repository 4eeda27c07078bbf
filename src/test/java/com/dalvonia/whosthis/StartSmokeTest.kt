package com.dalvonia.whosthis

import com.dalvonia.whosthis.presentation.organization.OrganizationFragment
import org.junit.Test

class StartSmokeTest : AppTest() {
    @Test
    fun signedOutStartsOnOrganization() {
        launch()
        screen<OrganizationFragment>()
    }
}
