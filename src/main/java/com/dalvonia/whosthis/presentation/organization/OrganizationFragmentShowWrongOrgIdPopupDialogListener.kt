package com.dalvonia.whosthis.presentation.organization

import android.content.DialogInterface

/**
 * Holds no state, so one shared instance serves every popup.
 */
object OrganizationFragmentShowWrongOrgIdPopupDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Nothing to do; the dialog just closes
    }

}
