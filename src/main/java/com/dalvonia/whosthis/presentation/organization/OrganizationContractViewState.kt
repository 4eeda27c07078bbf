/*
 * Relays organization view calls to every attached view and records them as Moxy commands, so a
 * view that attaches later can be brought up to date. Each method builds a command and lets its
 * strategy update the stored queue in beforeApply. It returns early when no view is attached;
 * otherwise it calls each view and then runs afterApply. The send-button command uses
 * AddToEndSingle, so only its latest value is kept. The popup and error commands use Skip and are
 * delivered only live.
 */
package com.dalvonia.whosthis.presentation.organization

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage

class `OrganizationContract$View$$State` : MvpViewState<OrganizationContract.View>(), OrganizationContract.View {
    override fun enableSendButton(enable: Boolean) {
        val enableSendButtonCommand = EnableSendButtonCommand(enable)
        // AddToEndSingle drops any earlier enableSendButton command before queuing this one, so
        // false followed by true leaves only true to replay.
        mViewCommands.beforeApply(enableSendButtonCommand)

        // The command is already queued here, so a view attaching later still gets the button
        // state; afterApply is reached only after a live delivery.
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.enableSendButton(enable)
        }

        mViewCommands.afterApply(enableSendButtonCommand)
    }

    override fun showWrongOrgIdPopup() {
        val showWrongOrgIdPopupCommand = ShowWrongOrgIdPopupCommand()
        mViewCommands.beforeApply(showWrongOrgIdPopupCommand)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showWrongOrgIdPopup()
        }

        mViewCommands.afterApply(showWrongOrgIdPopupCommand)
    }

    /**
     * onError comes from BaseContract.View and is recorded here with SkipStrategy, like the popup.
     */
    override fun onError(message: ErrorMessage) {
        val onErrorCommand = OnErrorCommand(message)
        mViewCommands.beforeApply(onErrorCommand)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.onError(message)
        }

        mViewCommands.afterApply(onErrorCommand)
    }

    inner class EnableSendButtonCommand(val enable: Boolean) :
            ViewCommand<OrganizationContract.View>("enableSendButton", AddToEndSingleStrategy::class.java) {
        override fun apply(view: OrganizationContract.View) {
            view.enableSendButton(enable)
        }
    }

    inner class ShowWrongOrgIdPopupCommand :
            ViewCommand<OrganizationContract.View>("showWrongOrgIdPopup", SkipStrategy::class.java) {
        override fun apply(view: OrganizationContract.View) {
            view.showWrongOrgIdPopup()
        }
    }

    inner class OnErrorCommand(val errorCode: ErrorMessage) :
            ViewCommand<OrganizationContract.View>("onError", SkipStrategy::class.java) {
        override fun apply(view: OrganizationContract.View) {
            view.onError(errorCode)
        }
    }
}
