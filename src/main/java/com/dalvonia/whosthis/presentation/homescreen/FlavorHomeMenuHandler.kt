/*
 * Maps a home menu item id to a callback: settings, delete and logout run their callback and
 * return true, while a null or any other id returns false without calling anything.
 */
package com.dalvonia.whosthis.presentation.homescreen

import com.dalvonia.whosthis.R

object FlavorHomeMenuHandler : HomeMenuHandler {
    override fun handleMenuClick(
        itemId: Int?,
        onSettings: () -> Unit,
        onLogout: () -> Unit,
        onInvite: () -> Unit,
        onDelete: () -> Unit
    ): Boolean {
        when (itemId) {
            R.id.settings -> onSettings()
            R.id.delete -> onDelete()
            R.id.logout -> onLogout()
            else -> return false
        }
        return true
    }
}
