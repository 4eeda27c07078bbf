/*
 * Checks that the edit-phones screen lets an invalid contact's number be changed in a dialog and
 * sends the edited list to the result listener on resend. The test stands in for the invite screen
 * by registering under InvitePresenter.RESULT_CODE_RESEND and navigating with the contact. It then
 * expects the organization screen again and exactly one result.
 */
package com.dalvonia.whosthis.presentation.editphones

import android.widget.EditText
import com.dalvonia.whosthis.AppTest
import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.presentation.invite.InvitePresenter
import com.dalvonia.whosthis.presentation.organization.OrganizationFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import ru.terrakok.cicerone.result.ResultListener

class EditPhonesTest : AppTest() {

    @Test
    fun aFixedNumberGoesBackWithResend() {
        launch()
        // The organization screen is where the test starts, and resend must lead back to it.
        screen<OrganizationFragment>()
        // The invite screen's side: it registers for the result, then opens the screen with the invalid contacts.
        val results = mutableListOf<Any?>()
        activity.router.setResultListener(InvitePresenter.RESULT_CODE_RESEND, ResultListener { results.add(it) })
        val contact = AppContact("Erin", 7, "5550199")
        activity.router.navigateTo("EDIT_CONTACTS_SCREEN", EditPhonesContract.Params(arrayListOf(contact)))
        screen<EditPhonesFragment>()
        assertEquals(app.getString(R.string.edit_phones_invalid_found), text(R.id.tv_invalid_found))

        clickRow(R.id.rv_contacts, 0)
        waitUntil("edit dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog's field has android.R.id.edit, and it must start with the contact's current
        // number.
        val input = ShadowDialog.getLatestDialog().findViewById<EditText>(android.R.id.edit)!!
        assertEquals("5550199", input.text.toString())
        input.setText("16505550199")
        confirm()
        click(R.id.btn_resend)
        screen<OrganizationFragment>()
        // Exactly one result must arrive, holding only the edited number.
        assertEquals(listOf("16505550199"), (results.single() as EditPhonesPresenter.Params).phones.map { it.phone })
    }
}
