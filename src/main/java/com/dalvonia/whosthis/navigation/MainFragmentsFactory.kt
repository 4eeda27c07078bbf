/*
 * Turns a screen key and an optional data argument into a new fragment for the screens shared by
 * all variants. create returns null instead of failing for a null or unknown key. A subclass can
 * therefore chain its own keys after it with the elvis operator, as FlavorFragmentsFactory does.
 */
package com.dalvonia.whosthis.navigation

import android.support.v4.app.Fragment
import com.dalvonia.whosthis.presentation.blockedchats.BlockedChatsFragment
import com.dalvonia.whosthis.presentation.blockedcontacts.BlockedContactsFragment
import com.dalvonia.whosthis.presentation.chatdetails.ChatDetailsFragment
import com.dalvonia.whosthis.presentation.chatscreen.ChatContract
import com.dalvonia.whosthis.presentation.chatscreen.ChatFragment
import com.dalvonia.whosthis.presentation.common.Screens
import com.dalvonia.whosthis.presentation.contactdetails.ContactDetailsContract
import com.dalvonia.whosthis.presentation.contactdetails.ContactDetailsFragment
import com.dalvonia.whosthis.presentation.editphones.EditPhonesContract
import com.dalvonia.whosthis.presentation.editphones.EditPhonesFragment
import com.dalvonia.whosthis.presentation.homescreen.HomeFragment
import com.dalvonia.whosthis.presentation.homescreen.chatrooms.ChatRoomsFragment
import com.dalvonia.whosthis.presentation.invite.InviteFragment
import com.dalvonia.whosthis.presentation.login.LoginFragment
import com.dalvonia.whosthis.presentation.passlock.PassLockFragment
import com.dalvonia.whosthis.presentation.setpasslock.SetPassLockContract
import com.dalvonia.whosthis.presentation.setpasslock.SetPassLockFragment
import com.dalvonia.whosthis.presentation.settings.SettingsFragment

/**
 * Base factory which creates fragments for the common screens.
 */

abstract class MainFragmentsFactory {

    open fun create(screenKey: String?, data: Any?): Fragment? {
        // A null key skips the when and falls through to the final null. The return inside let
        // leaves create itself, not just the lambda.
        screenKey?.let {
            return when (screenKey) {
                Screens.LOGIN_SCREEN -> LoginFragment.newInstance()
                // Safe casts with defaults tolerate missing or mistyped data: here anything that
                // is not a Boolean becomes false, and for chat details anything that is not a Long
                // becomes -1.
                Screens.HOME_SCREEN -> HomeFragment.newInstance(data as? Boolean ?: false)
                Screens.INVITE_SCREEN -> InviteFragment.newInstance()
                Screens.SETTINGS_SCREEN -> SettingsFragment.newInstance()
                Screens.BLOCKED_CONTACTS_SCREEN -> BlockedContactsFragment.newInstance()
                Screens.BLOCKED_CHATS_SCREEN -> BlockedChatsFragment.newInstance()
                Screens.LOCK_SCREEN -> PassLockFragment.newInstance()
                // This hard cast, like those for edit contacts, set lock and chat, throws at
                // navigation time if data is null or of another type, so callers must pass the
                // matching params object.
                Screens.CONTACT_DETAILS_SCREEN -> ContactDetailsFragment
                        .newInstance(data as ContactDetailsContract.Params)
                Screens.EDIT_CONTACTS_SCREEN -> EditPhonesFragment
                        .newInstance(data as EditPhonesContract.Params)
                Screens.CHAT_DETAILS_SCREEN -> ChatDetailsFragment.newInstance(data as? Long ?: -1)
                Screens.SET_LOCK_SCREEN -> SetPassLockFragment
                        .newInstance(data as SetPassLockContract.LockType)
                Screens.CHAT_SCREEN -> ChatFragment.newInstance(data as ChatContract.Params)
                Screens.CHAT_ROOMS_SCREEN -> ChatRoomsFragment.newInstance()

                else -> null
            }
        }
        return null
    }

}
