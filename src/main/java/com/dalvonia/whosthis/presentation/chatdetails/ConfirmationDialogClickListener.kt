/*
 * A shared dialog click listener whose onClick ignores every button press.
 */
package com.dalvonia.whosthis.presentation.chatdetails

import android.content.DialogInterface

internal object ConfirmationDialogClickListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
