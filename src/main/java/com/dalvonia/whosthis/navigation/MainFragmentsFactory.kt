package com.dalvonia.whosthis.navigation

import android.support.v4.app.Fragment
import com.dalvonia.whosthis.presentation.blockedchats.BlockedChatsFragment
import com.dalvonia.whosthis.presentation.blockedcontacts.BlockedContactsFragment
import com.dalvonia.whosthis.presentation.chatdetails.ChatDetailsFragment
import com.dalvonia.whosthis.presentation.chatscreen.ChatContract
import com.dalvonia.whosthis.presentation.chatscreen.ChatFragment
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

    /**
     * Returns null for a null or unrecognised key so a subclass can add its own screens before
     * giving up.
     */
    open fun create(screenKey: String?, data: Any?): Fragment? {
        screenKey?.let {
            return when (screenKey) {
                "LOGIN_SCREEN" -> LoginFragment.newInstance()
                "HOME_SCREEN" -> HomeFragment.newInstance(data as? Boolean ?: false)
                "INVITE_SCREEN" -> InviteFragment.newInstance()
                "SETTINGS_SCREEN" -> SettingsFragment.newInstance()
                "BLOCKED_CONTACTS_SCREEN" -> BlockedContactsFragment.newInstance()
                "BLOCKED_CHATS_SCREEN" -> BlockedChatsFragment.newInstance()
                "LOCK_SCREEN" -> PassLockFragment.newInstance()
                "CONTACT_DETAILS_SCREEN" -> ContactDetailsFragment
                        .newInstance(data as ContactDetailsContract.Params)
                "EDIT_CONTACTS_SCREEN" -> EditPhonesFragment
                        .newInstance(data as EditPhonesContract.Params)
                "CHAT_DETAILS_SCREEN" -> ChatDetailsFragment.newInstance(data as? Long ?: -1)
                "SET_LOCK_SCREEN" -> SetPassLockFragment
                        .newInstance(data as SetPassLockContract.LockType)
                "CHAT_SCREEN" -> ChatFragment.newInstance(data as ChatContract.Params)
                "CHAT_ROOMS_SCREEN" -> ChatRoomsFragment.newInstance()

                else -> null
            }
        }
        // Reached only when screenKey is null.
        return null
    }

}
