/*
 * The presenter keeps the chosen country, the typed local number, the number a code was sent to
 * and the typed code, and re-derives button states from them after each input. parsePhone joins
 * country code and local number into a validated libphonenumber number. requestSmsCode sends that
 * number in E.164 form, and on success stores it in phone; a non-empty phone marks the code step.
 * Confirming sends phone and smsCode to validateSmsCode. All three Rx chains observe on the main
 * thread and are registered with addDisposable.
 */
package com.dalvonia.whosthis.presentation.login

import com.arellomobile.mvp.InjectViewState
import com.dalvonia.whosthis.data.datasource.net.utils.RetrofitException
import com.dalvonia.whosthis.data.models.user.local.model.PhoneCountry
import com.dalvonia.whosthis.data.repo.user.UserRepository
import com.dalvonia.whosthis.presentation.common.Screens
import com.dalvonia.whosthis.presentation.common.base.BasePresenter
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.common.helpers.PhoneNumberHelper
import com.dalvonia.whosthis.utils.AppSchedulers
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber
import ru.terrakok.cicerone.Router

/**
 * Sign-in in two steps: the phone number (country code plus local number) gets an SMS code, and
 * the code confirmed by the server opens the home screen.
 */
@InjectViewState
class LoginPresenter(
        private val router: Router?,
        private val repository: UserRepository,
        private val phoneNumberUtil: PhoneNumberUtil
) : BasePresenter<LoginContract.View>(), LoginContract.Presenter {

    /**
     * SMS_CODE_LENGTH rules both code extraction from an SMS and validation of typed codes.
     * HTTP_NOT_FOUND is the status that signals a number outside the organization.
     */
    companion object {
        private const val SMS_CODE_LENGTH = 4
        private const val HTTP_NOT_FOUND = 404
    }

    /**
     * Empty until the first load succeeds; after that, onCountryCodeClick shows the cached list
     * without reloading.
     */
    private var phoneCountries: List<PhoneCountry> = emptyList()
    /**
     * Stays null until the user picks a country; while it is null, parsePhone returns null and
     * sending stays disabled.
     */
    private var country: PhoneCountry? = null
    private var localPhone = ""
    /**
     * The number in E.164 form that the last SMS code was sent to; empty while the phone step is
     * shown.
     */
    private var phone = ""
    /**
     * The last code typed or taken from an SMS; onBackPressed clears it.
     */
    private var smsCode = ""

    /**
     * Moxy calls this once per presenter and replays the queued view commands to later views. The
     * countries load quietly (showDialog false), so the list is ready before the first tap.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState?.showPhoneInput()
        viewState?.enablePhoneInput(true)
        viewState?.enableSendSmsCode(false)
        loadPhoneCountries(false)
    }

    private fun loadPhoneCountries(showDialog: Boolean) {
        // If the load fails, handleError reports ERROR_GET_COUNTRY_CODES and phoneCountries stays
        // empty, so the next tap on the country button loads again.
        addDisposable(repository.getPhoneCountries()
                .observeOn(AppSchedulers.mainThread())
                .subscribe({ list ->
                    phoneCountries = list
                    // The dialog opens only when the load was started by a tap; the list is copied
                    // into the ArrayList the view method expects.
                    if (showDialog) viewState?.showCountrySelectionDialog(ArrayList(list))
                }, { handleError(it, ErrorMessage.ERROR_GET_COUNTRY_CODES) }))
    }

    override fun onCountryCodeClick() {
        // An empty list means the load failed or has not finished; the tap then loads and shows
        // the dialog when the data arrives.
        if (phoneCountries.isEmpty()) {
            loadPhoneCountries(true)
        } else {
            viewState?.showCountrySelectionDialog(ArrayList(phoneCountries))
        }
    }

    override fun onCountryCodeSelected(item: PhoneCountry) {
        country = item
        // For a country whose phoneCode is 1, the button reads "+1".
        viewState?.setCountryCode("+${item.phoneCode}")
        // Changing the country can make an already typed local number valid or invalid, so the
        // send button is recomputed.
        viewState?.enableSendSmsCode(parsePhone() != null)
    }

    override fun onPhoneEntered(localPhone: String) {
        this.localPhone = localPhone
        viewState?.enableSendSmsCode(parsePhone() != null)
    }

    override fun onGetSmsCodeClicked() {
        val number = parsePhone()
        if (number == null) {
            viewState?.onInvalidPhone()
            return
        }
        // E.164 is "+" followed by country code and national digits with no spaces; for example,
        // code 1 with "2025550123" gives "+12025550123".
        requestSmsCode(phoneNumberUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164))
    }

    override fun onResendClicked() {
        // phone is set only after a successful request, so resend does nothing in the phone step.
        if (phone.isNotEmpty()) requestSmsCode(phone)
    }

    private fun requestSmsCode(phoneNumber: String) {
        // Both controls stay disabled while the request runs, so a second tap cannot start a
        // parallel request.
        viewState?.enablePhoneInput(false)
        viewState?.enableSendSmsCode(false)
        addDisposable(repository.requestSmsCode(phoneNumber)
                .observeOn(AppSchedulers.mainThread())
                .subscribe({
                    // Storing phone only on success is what makes onBackPressed return to the
                    // phone step instead of leaving the screen.
                    phone = phoneNumber
                    viewState?.showCodeInput(PhoneNumberHelper.getFormattedPhone(phoneNumber))
                    viewState?.enableCodeInput(true)
                    // smsCode may still hold a code from before a resend, so the confirm button
                    // reflects it right away.
                    viewState?.enableConfirmSmsCode(isSmsCodeValid())
                }, {
                    // On failure the phone step becomes usable again; send is enabled only if the
                    // current input still parses.
                    viewState?.enablePhoneInput(true)
                    viewState?.enableSendSmsCode(parsePhone() != null)
                    // The server answers 404 for a number that is not in the organization's phone
                    // book.
                    if ((it as? RetrofitException)?.response?.code() == HTTP_NOT_FOUND) {
                        viewState?.onError(ErrorMessage.ERROR_NOT_YOUR_ORG)
                    } else {
                        // Any other failure, including one without an HTTP response, is shown with
                        // the generic send error.
                        handleError(it, ErrorMessage.ERROR_SEND_SMS_CODE)
                    }
                }))
    }

    override fun onSmsReceived(messageBody: String?) {
        // Takes the first run of four digits anywhere in the text: "Code 1234 for sign-in" gives
        // "1234", and "Code 987654" gives "9876". A null body or a text with no match is ignored.
        val code = Regex("\\d{$SMS_CODE_LENGTH}").find(messageBody ?: return)?.value ?: return
        // The view gets the code for display, while the direct call stores it here whether or not
        // a view is attached.
        viewState?.setSmsCodeFromSms(code)
        onSmsCodeEntered(code)
    }

    override fun onSmsCodeEntered(smsCode: String) {
        this.smsCode = smsCode
        viewState?.enableConfirmSmsCode(isSmsCodeValid())
    }

    override fun onConfirmSmsCodeClicked() {
        // Guards a click that arrives although the button state was out of date.
        if (!isSmsCodeValid()) {
            viewState?.onInvalidCode()
            return
        }
        // Input stays locked while the server checks the code.
        viewState?.enableCodeInput(false)
        viewState?.enableConfirmSmsCode(false)
        addDisposable(repository.validateSmsCode(phone, smsCode)
                .observeOn(AppSchedulers.mainThread())
                .subscribe({
                    // newRootScreen replaces the whole Cicerone stack with the home screen, so
                    // back does not return to login; with a null router nothing happens.
                    router?.newRootScreen(Screens.HOME_SCREEN)
                }, {
                    // After a failed check the code can be edited and confirmed again.
                    viewState?.enableCodeInput(true)
                    viewState?.enableConfirmSmsCode(isSmsCodeValid())
                    handleError(it, ErrorMessage.ERROR_CONFIRM_SMS_CODE)
                }))
    }

    /**
     * From the code step this goes back to the phone step; from the phone step it leaves the
     * screen.
     */
    override fun onBackPressed() {
        // An empty phone means the phone step is shown, so back exits the screen.
        if (phone.isEmpty()) {
            router?.exit()
            return
        }
        // country and localPhone are kept, so the phone field's number still counts when the send
        // button is recomputed.
        phone = ""
        smsCode = ""
        viewState?.showPhoneInput()
        viewState?.enablePhoneInput(true)
        viewState?.enableSendSmsCode(parsePhone() != null)
    }

    /**
     * The chosen country's code and the local number as a valid number, or null.
     */
    private fun parsePhone(): Phonenumber.PhoneNumber? {
        // Without a chosen country there is nothing to combine, so the result is null.
        val code = country?.phoneCode ?: return null
        return try {
            // The local text goes through PhoneNumberHelper.clearPhoneFormat, then any leading "+"
            // is dropped and it is appended to "+" and the country code. Because the string starts
            // with "+", parse needs no default region, so null is passed. A number that parses but
            // fails isValidNumber also yields null.
            phoneNumberUtil.parse("+$code${PhoneNumberHelper.clearPhoneFormat(localPhone).removePrefix("+")}", null)
                    .takeIf { phoneNumberUtil.isValidNumber(it) }
        } catch (e: NumberParseException) {
            // Text that cannot be parsed at all is treated like an invalid number.
            null
        }
    }

    /**
     * "1234" passes; "123", "12345" and "12a4" fail.
     */
    private fun isSmsCodeValid() = smsCode.length == SMS_CODE_LENGTH && smsCode.all { it.isDigit() }
}
