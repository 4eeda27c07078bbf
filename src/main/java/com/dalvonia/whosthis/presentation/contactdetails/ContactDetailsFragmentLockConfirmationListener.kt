/*
 * A shared dialog click listener whose onClick ignores the dialog and button and does nothing.
 */
package com.dalvonia.whosthis.presentation.contactdetails

import android.content.DialogInterface

internal object ContactDetailsFragmentLockConfirmationListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) = Unit
}
