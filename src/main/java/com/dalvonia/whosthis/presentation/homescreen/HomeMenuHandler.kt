/*
 * Dispatches a nullable menu item id to the supplied callbacks and returns whether it was handled.
 */
package com.dalvonia.whosthis.presentation.homescreen

interface HomeMenuHandler {
    fun handleMenuClick(
        itemId: Int?,
        onSettings: () -> Unit,
        onLogout: () -> Unit,
        onInvite: () -> Unit,
        onDelete: () -> Unit
    ): Boolean
}
