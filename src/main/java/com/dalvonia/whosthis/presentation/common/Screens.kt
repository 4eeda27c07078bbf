/*
 * Defines one string key per screen, each equal to its own constant name, so screens can be
 * referred to by a shared key instead of repeated literals. Because they are const val, the keys
 * are compile-time constants and can be used directly as when branches.
 */
package com.dalvonia.whosthis.presentation.common

object Screens {

    const val LOCK_SCREEN = "LOCK_SCREEN"
    const val CHAT_ROOMS_SCREEN = "CHAT_ROOMS_SCREEN"
    const val CHAT_SCREEN = "CHAT_SCREEN"
    const val CHAT_DETAILS_SCREEN = "CHAT_DETAILS_SCREEN"
    const val CONTACT_DETAILS_SCREEN = "CONTACT_DETAILS_SCREEN"
    const val HOME_SCREEN = "HOME_SCREEN"
    const val SETTINGS_SCREEN = "SETTINGS_SCREEN"
    const val EDIT_CONTACTS_SCREEN = "EDIT_CONTACTS_SCREEN"
    const val SET_LOCK_SCREEN = "SET_LOCK_SCREEN"
    const val ORGANIZATION_SELECT_SCREEN = "ORGANIZATION_SELECT_SCREEN"
    const val LOGIN_SCREEN = "LOGIN_SCREEN"
    const val BLOCKED_CHATS_SCREEN = "BLOCKED_CHATS_SCREEN"
    const val BLOCKED_CONTACTS_SCREEN = "BLOCKED_CONTACTS_SCREEN"
    const val INVITE_SCREEN = "INVITE_SCREEN"

}
