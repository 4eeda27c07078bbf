/*
 * Stands between the login presenter and its views, recording each view call as a command so that
 * a view attaching later gets the current screen state replayed. Every method follows one order:
 * build a command carrying the arguments, pass it to mViewCommands.beforeApply so the queue
 * updates according to the command's strategy, forward the call to each attached view, then call
 * afterApply. AddToEndSingleStrategy commands replace an earlier one of the same kind in the
 * queue. SkipStrategy commands are never queued and reach only the views attached at the moment of
 * the call.
 */
package com.dalvonia.whosthis.presentation.login

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dalvonia.whosthis.data.models.user.local.model.PhoneCountry
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage

class `LoginContract$View$$State` : MvpViewState<LoginContract.View>(), LoginContract.View {

    override fun onInvalidPhone() {
        val onInvalidPhoneCommand = OnInvalidPhoneCommand()
        // Queuing happens before the empty-view check, so a call made with no view attached can
        // still be replayed later; with SkipStrategy here nothing is kept, so this event is lost
        // if no view is attached.
        mViewCommands.beforeApply(onInvalidPhoneCommand)

        // With no attached view the method returns here and afterApply is not reached; the queue
        // stays as beforeApply left it.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view_ in mViews) {
            view_.onInvalidPhone()
        }

        mViewCommands.afterApply(onInvalidPhoneCommand)
    }

    override fun showPhoneInput() {
        // Replay follows the order of the most recent calls: showPhoneInput, then showCodeInput,
        // then showPhoneInput again leaves the queue holding the code command first and the phone
        // command last, so a reattached view ends on phone input.
        val showPhoneInputCommand = ShowPhoneInputCommand()
        mViewCommands.beforeApply(showPhoneInputCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view_ in mViews) {
            view_.showPhoneInput()
        }

        mViewCommands.afterApply(showPhoneInputCommand)
    }

    override fun enablePhoneInput(enable: Boolean) {
        // Only the latest value survives for replay: enablePhoneInput(false) followed by
        // enablePhoneInput(true) leaves a single queued command holding true.
        val enablePhoneInputCommand = EnablePhoneInputCommand(enable)
        mViewCommands.beforeApply(enablePhoneInputCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view_ in mViews) {
            view_.enablePhoneInput(enable)
        }

        mViewCommands.afterApply(enablePhoneInputCommand)
    }

    override fun onInvalidCode() {
        val onInvalidCodeCommand = OnInvalidCodeCommand()
        mViewCommands.beforeApply(onInvalidCodeCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view_ in mViews) {
            view_.onInvalidCode()
        }

        mViewCommands.afterApply(onInvalidCodeCommand)
    }

    override fun showCodeInput(phone: String) {
        // The phone string is captured in the command, so a view attached later shows the code
        // step for the same number.
        val showCodeInputCommand = ShowCodeInputCommand(phone)
        mViewCommands.beforeApply(showCodeInputCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view_ in mViews) {
            view_.showCodeInput(phone)
        }

        mViewCommands.afterApply(showCodeInputCommand)
    }

    override fun enableCodeInput(enable: Boolean) {
        val enableCodeInputCommand = EnableCodeInputCommand(enable)
        mViewCommands.beforeApply(enableCodeInputCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view_ in mViews) {
            view_.enableCodeInput(enable)
        }

        mViewCommands.afterApply(enableCodeInputCommand)
    }

    override fun setSmsCodeFromSms(smsCode: String) {
        val setSmsCodeFromSmsCommand = SetSmsCodeFromSmsCommand(smsCode)
        mViewCommands.beforeApply(setSmsCodeFromSmsCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view_ in mViews) {
            view_.setSmsCodeFromSms(smsCode)
        }

        mViewCommands.afterApply(setSmsCodeFromSmsCommand)
    }

    override fun showCountrySelectionDialog(phoneCountries: ArrayList<PhoneCountry>) {
        // Queued with SkipStrategy, so a view attached after this call never receives it.
        val showCountrySelectionDialogCommand = ShowCountrySelectionDialogCommand(phoneCountries)
        mViewCommands.beforeApply(showCountrySelectionDialogCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view_ in mViews) {
            view_.showCountrySelectionDialog(phoneCountries)
        }

        mViewCommands.afterApply(showCountrySelectionDialogCommand)
    }

    override fun setCountryCode(countryCode: String) {
        val setCountryCodeCommand = SetCountryCodeCommand(countryCode)
        mViewCommands.beforeApply(setCountryCodeCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view_ in mViews) {
            view_.setCountryCode(countryCode)
        }

        mViewCommands.afterApply(setCountryCodeCommand)
    }

    override fun enableSendSmsCode(enable: Boolean) {
        val enableSendSmsCodeCommand = EnableSendSmsCodeCommand(enable)
        mViewCommands.beforeApply(enableSendSmsCodeCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view_ in mViews) {
            view_.enableSendSmsCode(enable)
        }

        mViewCommands.afterApply(enableSendSmsCodeCommand)
    }

    override fun enableConfirmSmsCode(enable: Boolean) {
        val enableConfirmSmsCodeCommand = EnableConfirmSmsCodeCommand(enable)
        mViewCommands.beforeApply(enableConfirmSmsCodeCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view_ in mViews) {
            view_.enableConfirmSmsCode(enable)
        }

        mViewCommands.afterApply(enableConfirmSmsCodeCommand)
    }

    override fun showError(error: String) {
        // Only the most recent message is kept, so a view attached later sees the last error
        // again, unlike onError.
        val showErrorCommand = ShowErrorCommand(error)
        mViewCommands.beforeApply(showErrorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view_ in mViews) {
            view_.showError(error)
        }

        mViewCommands.afterApply(showErrorCommand)
    }

    override fun onError(message: ErrorMessage) {
        // onError is not declared in LoginContract.View itself; it arrives through the base view
        // contract, and its command is not queued.
        val onErrorCommand = OnErrorCommand(message)
        mViewCommands.beforeApply(onErrorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view_ in mViews) {
            view_.onError(message)
        }

        mViewCommands.afterApply(onErrorCommand)
    }

    /**
     * The tag is the method name; apply re-invokes the call on a given view, but under
     * SkipStrategy the command is never stored for replay.
     */
    inner class OnInvalidPhoneCommand : ViewCommand<LoginContract.View>("onInvalidPhone", SkipStrategy::class.java) {
        override fun apply(view: LoginContract.View) {
            view.onInvalidPhone()
        }
    }

    /**
     * Under AddToEndSingleStrategy a newer ShowPhoneInputCommand replaces the older one, so the
     * queue holds at most one.
     */
    inner class ShowPhoneInputCommand : ViewCommand<LoginContract.View>("showPhoneInput", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LoginContract.View) {
            view.showPhoneInput()
        }
    }

    inner class EnablePhoneInputCommand(val enable: Boolean) : ViewCommand<LoginContract.View>("enablePhoneInput", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LoginContract.View) {
            view.enablePhoneInput(enable)
        }
    }

    inner class OnInvalidCodeCommand : ViewCommand<LoginContract.View>("onInvalidCode", SkipStrategy::class.java) {
        override fun apply(view: LoginContract.View) {
            view.onInvalidCode()
        }
    }

    inner class ShowCodeInputCommand(val phone: String) : ViewCommand<LoginContract.View>("showCodeInput", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LoginContract.View) {
            view.showCodeInput(phone)
        }
    }

    inner class EnableCodeInputCommand(val enable: Boolean) : ViewCommand<LoginContract.View>("enableCodeInput", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LoginContract.View) {
            view.enableCodeInput(enable)
        }
    }

    /**
     * Carries the code taken from an SMS, so a view attached later gets the code field filled in
     * again.
     */
    inner class SetSmsCodeFromSmsCommand(val smsCode: String) : ViewCommand<LoginContract.View>("setSmsCodeFromSms", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LoginContract.View) {
            view.setSmsCodeFromSms(smsCode)
        }
    }

    inner class ShowCountrySelectionDialogCommand(val phoneCountries: ArrayList<PhoneCountry>) : ViewCommand<LoginContract.View>("showCountrySelectionDialog", SkipStrategy::class.java) {
        override fun apply(view: LoginContract.View) {
            view.showCountrySelectionDialog(phoneCountries)
        }
    }

    inner class SetCountryCodeCommand(val countryCode: String) : ViewCommand<LoginContract.View>("setCountryCode", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LoginContract.View) {
            view.setCountryCode(countryCode)
        }
    }

    inner class EnableSendSmsCodeCommand(val enable: Boolean) : ViewCommand<LoginContract.View>("enableSendSmsCode", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LoginContract.View) {
            view.enableSendSmsCode(enable)
        }
    }

    inner class EnableConfirmSmsCodeCommand(val enable: Boolean) : ViewCommand<LoginContract.View>("enableConfirmSmsCode", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LoginContract.View) {
            view.enableConfirmSmsCode(enable)
        }
    }

    inner class ShowErrorCommand(val error: String) : ViewCommand<LoginContract.View>("showError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LoginContract.View) {
            view.showError(error)
        }
    }

    /**
     * The field is named errorCode but holds the ErrorMessage given to onError; apply passes it on
     * unchanged.
     */
    inner class OnErrorCommand(val errorCode: ErrorMessage) : ViewCommand<LoginContract.View>("onError", SkipStrategy::class.java) {
        override fun apply(view: LoginContract.View) {
            view.onError(errorCode)
        }
    }
}
