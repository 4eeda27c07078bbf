/*
 * Walks through the sign-in screens: organization id, phone number and SMS code. It checks that
 * only an active organization leads to login, that a wrong code is refused, and that a code
 * arriving by SMS is filled in. The SMS is built by hand as a raw PDU and broadcast to the
 * activity.
 */
package com.dalvonia.whosthis.presentation.login

import android.content.Intent
import android.provider.Telephony
import com.dalvonia.whosthis.AppTest
import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.common.error.ErrorMessageFactory
import com.dalvonia.whosthis.presentation.homescreen.HomeFragment
import com.dalvonia.whosthis.presentation.organization.OrganizationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

class SignInTest : AppTest() {

    private fun toastIs(error: ErrorMessage) = ShadowToast.getTextOfLatestToast() == ErrorMessageFactory.create(app, error)

    @Test
    fun onlyAnActiveOrganizationLeadsToLogin() {
        launch()
        screen<OrganizationFragment>()
        type(R.id.et_org_id, "oldmill")
        click(R.id.btn_send)
        // An inactive organization only shows a toast and keeps the screen; an unknown one is
        // followed by confirm() and still keeps the screen.
        waitUntil("inactive message") { toastIs(ErrorMessage.ERROR_ORGANIZATION_INACTIVE) }
        type(R.id.et_org_id, "nowhere")
        click(R.id.btn_send)
        confirm()
        assertTrue(current() is OrganizationFragment)
        type(R.id.et_org_id, "northwind")
        click(R.id.btn_send)
        screen<LoginFragment>()
    }

    @Test
    fun aWrongCodeIsRefusedAndTheSentOneSignsIn() {
        requestCode(ALICE)
        val code = backend.lastSmsCode(ALICE)
        // Picks whichever of the two codes differs from the real one, so the entry is always
        // wrong.
        type(R.id.et_code, if (code == "0000") "1111" else "0000")
        click(R.id.btn_confirm)
        waitUntil("refusal") { toastIs(ErrorMessage.ERROR_CONFIRM_SMS_CODE) }
        assertTrue(current() is LoginFragment)
        type(R.id.et_code, code)
        click(R.id.btn_confirm)
        screen<HomeFragment>()
    }

    @Test
    fun theCodeIsTakenFromAnIncomingSms() {
        requestCode(ALICE)
        val code = backend.lastSmsCode(ALICE)
        activity.sendBroadcast(smsReceived("Your code: $code"))
        idle()
        assertEquals(code, text(R.id.et_code))
        click(R.id.btn_confirm)
        screen<HomeFragment>()
    }

    /** An SMS_RECEIVED broadcast as the radio sends it: one 3GPP deliver PDU with GSM 7-bit text. */
    private fun smsReceived(text: String): Intent {
        val packed = ByteArrayOutputStream()
        var acc = 0
        var bits = 0
        // Packs 7-bit character codes end to end, low bits first. For "Yo", 'Y' (0x59) fills bits
        // 0–6 and the low bit of 'o' (0x6F) becomes bit 7, giving 0xD9; the remaining six bits of
        // 'o' are written last as 0x37.
        for (c in text) {
            acc = acc or (c.code shl bits)
            bits += 7
            while (bits >= 8) { packed.write(acc and 0xff); acc = acc ushr 8; bits -= 8 }
        }
        if (bits > 0) packed.write(acc and 0xff)
        val header = "00040B913126105510F3000020806291731408".chunked(2).map { it.toInt(16).toByte() }
        // The length byte counts characters, not packed bytes, as 7-bit encoded user data
        // requires.
        val pdu = header.toByteArray() + byteArrayOf(text.length.toByte()) + packed.toByteArray()
        return Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", arrayOf<Any>(pdu)).putExtra("format", "3gpp")
    }

    companion object {
        const val ALICE = "+16505550101"
    }
}
