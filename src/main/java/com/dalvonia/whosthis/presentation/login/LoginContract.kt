/*
 * Declares both sides of the login screen: the calls the presenter makes on the view and the user
 * events the presenter handles. The interface-level AddToEndSingleStrategy applies to each view
 * method without its own annotation, so the latest call of each is replayed to a reattached view.
 * The three methods marked with SkipStrategy are one-off events that reach only views attached at
 * the moment of the call.
 */
package com.dalvonia.whosthis.presentation.login

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dalvonia.whosthis.data.models.user.local.model.PhoneCountry
import com.dalvonia.whosthis.presentation.common.base.BaseContract

interface LoginContract {

    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseContract.View {
        @StateStrategyType(SkipStrategy::class)
        fun onInvalidPhone()

        fun showPhoneInput()

        fun enablePhoneInput(enable: Boolean)

        @StateStrategyType(SkipStrategy::class)
        fun onInvalidCode()

        fun showCodeInput(phone: String)

        fun enableCodeInput(enable: Boolean)

        fun setSmsCodeFromSms(smsCode: String)

        @StateStrategyType(SkipStrategy::class)
        fun showCountrySelectionDialog(phoneCountries: ArrayList<PhoneCountry>)

        fun setCountryCode(countryCode: String)

        fun enableSendSmsCode(enable: Boolean)

        fun enableConfirmSmsCode(enable: Boolean)

        fun showError(error: String)
    }

    interface Presenter : BaseContract.Presenter {
        /**
         * The body is nullable, so implementations must handle a message with no text.
         */
        fun onSmsReceived(messageBody: String?)

        fun onCountryCodeClick()

        fun onCountryCodeSelected(item: PhoneCountry)

        fun onPhoneEntered(localPhone: String)

        fun onGetSmsCodeClicked()

        fun onResendClicked()

        fun onSmsCodeEntered(smsCode: String)

        fun onConfirmSmsCodeClicked()
    }
}
