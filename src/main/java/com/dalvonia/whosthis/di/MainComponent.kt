/*
 * Declares Dagger members-injection methods for objects that are not built through Dagger
 * constructors: App, ContainerActivity, the fragments and two notification classes. A call to
 * inject fills that object's @Inject fields from the bindings of the implementing component, which
 * here is AppComponent through FlavorComponent. Each object must be injected before its injected
 * fields are read, because until then they stay unset.
 */
package com.dalvonia.whosthis.di

import com.dalvonia.whosthis.App
import com.dalvonia.whosthis.notification.NotificationBroadcastReceiver
import com.dalvonia.whosthis.notification.NotificationExtender
import com.dalvonia.whosthis.presentation.blockedchats.BlockedChatsFragment
import com.dalvonia.whosthis.presentation.blockedcontacts.BlockedContactsFragment
import com.dalvonia.whosthis.presentation.chatdetails.ChatDetailsFragment
import com.dalvonia.whosthis.presentation.chatscreen.ChatFragment
import com.dalvonia.whosthis.presentation.contactdetails.ContactDetailsFragment
import com.dalvonia.whosthis.presentation.container.ContainerActivity
import com.dalvonia.whosthis.presentation.editphones.EditPhonesFragment
import com.dalvonia.whosthis.presentation.homescreen.HomeFragment
import com.dalvonia.whosthis.presentation.homescreen.chatrooms.ChatRoomsFragment
import com.dalvonia.whosthis.presentation.homescreen.contacts.ContactsFragment
import com.dalvonia.whosthis.presentation.invite.InviteFragment
import com.dalvonia.whosthis.presentation.login.LoginFragment
import com.dalvonia.whosthis.presentation.passlock.PassLockFragment
import com.dalvonia.whosthis.presentation.setpasslock.SetPassLockFragment
import com.dalvonia.whosthis.presentation.settings.SettingsFragment

interface MainComponent {
    /**
     * Dagger matches inject by the exact parameter type, so an overload for a supertype would not
     * fill fields declared in a subclass. For that reason, each new injected class needs its own
     * overload here.
     */
    fun inject(app: App)

    fun inject(container: ContainerActivity)
    fun inject(loginFragment: LoginFragment)
    fun inject(inviteFragment: InviteFragment)
    fun inject(homeFragment: HomeFragment)
    fun inject(chatRoomsFragment: ChatRoomsFragment)
    fun inject(contactsFragment: ContactsFragment)
    fun inject(chatFragment: ChatFragment)
    fun inject(notificationService: NotificationExtender)
    fun inject(editPhonesFragment: EditPhonesFragment)
    fun inject(settingsFragment: SettingsFragment)
    fun inject(chatDetailsFragment: ChatDetailsFragment)
    fun inject(blockedChatsFragment: BlockedChatsFragment)
    fun inject(blockedContactsFragment: BlockedContactsFragment)
    fun inject(chatBroadcastReceiver: NotificationBroadcastReceiver)
    fun inject(contactDetailsFragment: ContactDetailsFragment)
    fun inject(passLockFragment: PassLockFragment)
    fun inject(setPassLockFragment: SetPassLockFragment)
}
