/*
 * Adds OrganizationFragment injection to MainComponent; AppComponent inherits both through this
 * interface.
 */
package com.dalvonia.whosthis.di

import com.dalvonia.whosthis.presentation.organization.OrganizationFragment

interface FlavorComponent : MainComponent {
    fun inject(fragment: OrganizationFragment)
}
