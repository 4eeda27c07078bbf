/*
 * A shared dialog button listener whose onClick ignores the dialog and the button pressed.
 */
package com.dalvonia.whosthis.presentation.invite

import android.content.DialogInterface

internal object InviteFragmentConfirmationListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {}
}
