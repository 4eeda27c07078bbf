package com.dalvonia.whosthis.presentation.homescreen.chatrooms

import android.content.DialogInterface

/**
 * It keeps no state, so this single instance can be shared across dialogs.
 */
internal object ChatRoomsFragmentDeleteChatsConfirmationListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Nothing to do; the dialog closes on its own
    }
}
