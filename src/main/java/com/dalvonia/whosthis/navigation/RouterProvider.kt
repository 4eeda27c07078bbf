/*
 * Exposes a Cicerone Router to components that need to navigate.
 */
package com.dalvonia.whosthis.navigation

import ru.terrakok.cicerone.Router

/**
 * Provides router.
 */

interface RouterProvider {
    val router: Router
}
