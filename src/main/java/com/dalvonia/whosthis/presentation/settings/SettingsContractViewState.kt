/*
 * Holds the settings view's state between the presenter and its attached views. Each view call is
 * wrapped in a command and recorded in the command queue before any view receives it. It is then
 * forwarded to every attached view. A view that attaches later gets the stored commands replayed
 * through each command's apply method. The switch and phone commands keep only their latest value,
 * while errors are never stored.
 */
package com.dalvonia.whosthis.presentation.settings

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage

class `SettingsContract$View$$State` : MvpViewState<SettingsContract.View>(), SettingsContract.View {

    override fun setPhoneNumber(phone: String) {

        val command = SetPhoneNumberCommand(phone)
        // Recording happens before the empty-views check, so a value set while no view is attached
        // is still kept and delivered when a view appears.
        mViewCommands.beforeApply(command)

        // With no views the call stops here, so afterApply is reached only when at least one view
        // got the value directly.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setPhoneNumber(phone)
        }

        mViewCommands.afterApply(command)

    }

    /**
     * Carries the phone string so the queue can replay it; the name and strategy passed to the
     * base class decide which earlier command this one replaces.
     */
    inner class SetPhoneNumberCommand(val phone: String) :
        ViewCommand<SettingsContract.View>("setPhoneNumber", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SettingsContract.View) {
            view.setPhoneNumber(phone)
        }
    }

    override fun checkPassCodeSwitch(check: Boolean) {

        val command = CheckPassCodeSwitchCommand(check)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.checkPassCodeSwitch(check)
        }

        mViewCommands.afterApply(command)

    }

    inner class CheckPassCodeSwitchCommand(val check: Boolean) :
        ViewCommand<SettingsContract.View>("checkPassCodeSwitch", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SettingsContract.View) {
            view.checkPassCodeSwitch(check)
        }
    }

    override fun checkNotificationsSwitch(check: Boolean) {

        val command = CheckNotificationsSwitchCommand(check)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.checkNotificationsSwitch(check)
        }

        mViewCommands.afterApply(command)

    }

    inner class CheckNotificationsSwitchCommand(val check: Boolean) :
        ViewCommand<SettingsContract.View>("checkNotificationsSwitch", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SettingsContract.View) {
            view.checkNotificationsSwitch(check)
        }
    }

    /**
     * Errors go through the same path, but because of SkipStrategy they are shown only to views
     * attached at that moment.
     */
    override fun onError(message: ErrorMessage) {

        val command = OnErrorCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError(message)
        }

        mViewCommands.afterApply(command)

    }

    /**
     * SkipStrategy keeps this command out of the stored queue, so an error raised while no view is
     * attached is dropped rather than shown on reattach.
     */
    inner class OnErrorCommand(val errorCode: ErrorMessage) :
        ViewCommand<SettingsContract.View>("onError", SkipStrategy::class.java) {
        override fun apply(view: SettingsContract.View) {
            view.onError(errorCode)
        }
    }
}
