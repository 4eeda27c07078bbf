/*
 * Adds the organization-selection screen on top of the common screens. Keys the base factory knows
 * come from it, the remaining key is built here, and any other key, including null, throws
 * IllegalArgumentException.
 */
package com.dalvonia.whosthis.navigation

import android.support.v4.app.Fragment
import com.dalvonia.whosthis.presentation.common.Screens
import com.dalvonia.whosthis.presentation.organization.OrganizationFragment

/**
 * Creates fragments, including the flavor-specific screens.
 */

object FlavorFragmentsFactory : MainFragmentsFactory() {

    override fun create(screenKey: String?, data: Any?): Fragment {
        return super.create(screenKey, data) ?: when (screenKey) {
            Screens.ORGANIZATION_SELECT_SCREEN -> OrganizationFragment.newInstance()

            else -> throw IllegalArgumentException("Cannot create fragment. Illegal screen key: $screenKey")
        }
    }

}
