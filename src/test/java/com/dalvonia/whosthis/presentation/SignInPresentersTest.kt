package com.dalvonia.whosthis.presentation

import com.dalvonia.whosthis.data.models.user.local.model.PhoneCountry
import com.dalvonia.whosthis.presentation.login.LoginContract
import com.dalvonia.whosthis.presentation.login.LoginPresenter
import com.dalvonia.whosthis.presentation.organization.OrganizationContract
import com.dalvonia.whosthis.presentation.organization.OrganizationPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SignInPresentersTest : AppPresenterTest() {

    @Test
    fun organizationIdIsCheckedForLengthAndByTheServer() {
        val view = ViewRecorder(OrganizationContract.View::class.java)
        val presenter = OrganizationPresenter(router, organizationFragment().repository)
        presenter.attachView(view.view)
        // The list holds one more command than ids entered; of the three ids, only oldmill enables
        // sending.
        listOf("old", "    ", "oldmill").forEach { presenter.onRegId(it) }
        assertEquals(listOf(false, false, false, true).map { "enableSendButton($it)" }, view.take())

        presenter.onSendClick()
        // The server rejects oldmill as inactive; sending is disabled during the request and
        // re-enabled after it, so the test awaits that last enable.
        assertEquals(listOf("enableSendButton(false)", "onError(ERROR_ORGANIZATION_INACTIVE)", "enableSendButton(true)"),
                view.await("enableSendButton(true)"))

        presenter.onRegId("nowhere")
        // take drops the command from typing, so the next await sees only the send's commands.
        view.take()
        presenter.onSendClick()
        assertEquals(listOf("enableSendButton(false)", "showWrongOrgIdPopup", "enableSendButton(true)"),
                view.await("enableSendButton(true)"))
        // An unknown id shows the popup instead of onError, and neither rejection navigates.
        assertTrue(screens.isEmpty())

        presenter.onRegId("northwind")
        view.take()
        presenter.onSendClick()
        view.await("enableSendButton(true)")
        // Only the accepted id forwards to the login screen.
        assertEquals(listOf("FORWARD LOGIN_SCREEN"), screens)
    }

    @Test
    fun loginNeedsACountryAValidPhoneAndTheSmsCode() {
        // The organization is validated first, so that the login requests below are made within
        // it.
        organizationFragment().repository.validateOrgId("northwind").blockingFirst()
        val fragment = loginFragment()
        val view = ViewRecorder(LoginContract.View::class.java)
        val presenter = LoginPresenter(router, fragment.repository, fragment.phoneNumberUtil)
        presenter.attachView(view.view)
        assertEquals(listOf("showPhoneInput", "enablePhoneInput(true)", "enableSendSmsCode(false)"), view.take())

        // No country is chosen yet.
        presenter.onPhoneEntered("650 555 0101")
        // With no country chosen, a full number still cannot enable sending.
        assertEquals(listOf("enableSendSmsCode(false)"), view.take())
        presenter.onCountryCodeClick()
        view.await("showCountrySelectionDialog")
        @Suppress("UNCHECKED_CAST")
        val countries = view.lastArgs["showCountrySelectionDialog"]!![0] as List<PhoneCountry>
        presenter.onCountryCodeSelected(countries.first { it.regionCode == "US" })
        // Choosing US sets +1 and, since a number is already entered, enables sending.
        assertEquals(listOf("setCountryCode(+1)", "enableSendSmsCode(true)"), view.take())

        presenter.onPhoneEntered("650 555")
        presenter.onGetSmsCodeClicked()
        // The short number disables sending and is rejected as invalid, with no further command.
        assertEquals(listOf("enableSendSmsCode(false)", "onInvalidPhone"), view.take())

        // A valid number that is not in the organization's phone book.
        presenter.onPhoneEntered("650 555 0199")
        presenter.onGetSmsCodeClicked()
        // During the request both phone input and sending are disabled, then restored, before
        // ERROR_NOT_YOUR_ORG is reported.
        assertEquals(listOf("enableSendSmsCode(true)", "enablePhoneInput(false)", "enableSendSmsCode(false)",
                "enablePhoneInput(true)", "enableSendSmsCode(true)", "onError(ERROR_NOT_YOUR_ORG)"), view.await("onError"))

        // The same number in punctuated form is accepted, and the code input opens with confirm
        // disabled.
        presenter.onPhoneEntered("(650) 555-0101")
        presenter.onGetSmsCodeClicked()
        assertEquals("enableConfirmSmsCode(false)", view.await("showCodeInput").last())

        presenter.onSmsCodeEntered("12")
        presenter.onConfirmSmsCodeClicked()
        // A two-digit code is rejected without a server error.
        assertEquals(listOf("enableConfirmSmsCode(false)", "onInvalidCode"), view.take())

        val code = backend.lastSmsCode(ALICE)
        // Chooses 0000 or 1111, whichever differs from the real code, so that the server must
        // reject it.
        presenter.onSmsCodeEntered(if (code == "0000") "1111" else "0000")
        presenter.onConfirmSmsCodeClicked()
        assertEquals(listOf("enableConfirmSmsCode(true)", "enableCodeInput(false)", "enableConfirmSmsCode(false)",
                "enableCodeInput(true)", "enableConfirmSmsCode(true)", "onError(ERROR_CONFIRM_SMS_CODE)"), view.await("onError"))
        assertTrue(screens.isEmpty())

        // Only the code is taken from the SMS text and placed in the input.
        presenter.onSmsReceived("Your code: $code")
        assertEquals(listOf("setSmsCodeFromSms($code)", "enableConfirmSmsCode(true)"), view.take())
        presenter.onConfirmSmsCodeClicked()
        waitUntil("home screen") { screens.isNotEmpty() }
        // A confirmed code replaces the back stack with HOME_SCREEN.
        assertEquals(listOf("NEW_ROOT HOME_SCREEN"), screens)
    }

    companion object {
        const val ALICE = "+16505550101"
    }
}
