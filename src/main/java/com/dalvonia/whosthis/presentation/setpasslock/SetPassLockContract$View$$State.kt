/*
 * Records each command that the set-PIN screen's presenter sends and forwards it to every attached
 * view, so commands can be replayed after the view is recreated. Each View method wraps its call
 * in a command object whose strategy decides whether it is kept: prompts use
 * AddToEndSingleStrategy, and outcomes and errors use SkipStrategy. Every method runs the same
 * steps in order: beforeApply, dispatch to the views, then afterApply. Its early return when no
 * view is attached means only stored commands reach the next view that attaches.
 */
package com.dalvonia.whosthis.presentation.setpasslock

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage

/**
 * Acts as the presenter's viewState. For example, after a SET_PASS start, a first PIN and a
 * mismatched confirmation, the stored list is showPinConfirmation then showEnterNewPassCode,
 * because the repeated prompt is removed and appended again, so a reattached view ends on the
 * new-PIN prompt.
 */
class `SetPassLockContract$View$$State` : MvpViewState<SetPassLockContract.View>(), SetPassLockContract.View {
    override fun showPinConfirmation() {
        val command: ViewCommand<SetPassLockContract.View> = ShowPinConfirmationCommand()
        // beforeApply runs before the view check so the strategy can store the command even while
        // no view is attached; a SkipStrategy command is not kept, so in that case it is lost.
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showPinConfirmation()
        }
        // afterApply lets the strategy act once the call was delivered; it is skipped when the
        // early return above is taken.
        mViewCommands.afterApply(command)
    }

    override fun onNewPinSet() {
        val command: ViewCommand<SetPassLockContract.View> = OnNewPinSetCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onNewPinSet()
        }
        mViewCommands.afterApply(command)
    }

    override fun onPinRemoved() {
        val command: ViewCommand<SetPassLockContract.View> = OnPinRemovedCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onPinRemoved()
        }
        mViewCommands.afterApply(command)
    }

    override fun onInvalidPinConfirmation() {
        val command: ViewCommand<SetPassLockContract.View> = OnInvalidPinConfirmationCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onInvalidPinConfirmation()
        }
        mViewCommands.afterApply(command)
    }

    override fun showEnterNewPassCode() {
        val command: ViewCommand<SetPassLockContract.View> = ShowEnterNewPassCodeCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showEnterNewPassCode()
        }
        mViewCommands.afterApply(command)
    }

    override fun showEnterOldPass() {
        val command: ViewCommand<SetPassLockContract.View> = ShowEnterOldPassCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showEnterOldPass()
        }
        mViewCommands.afterApply(command)
    }

    override fun onError(message: ErrorMessage) {
        val command: ViewCommand<SetPassLockContract.View> = OnErrorCommand(message)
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
     * Keeps the message so apply passes the same ErrorMessage that onError received; under
     * SkipStrategy it reaches only views attached at the time of the call.
     */
    inner class OnErrorCommand(val errorCode: ErrorMessage) : ViewCommand<SetPassLockContract.View>("onError", SkipStrategy::class.java) {
        override fun apply(view: SetPassLockContract.View) {
            view.onError(errorCode)
        }
    }

    /**
     * AddToEndSingleStrategy keeps only the latest call, so a repeated prompt replays once on
     * reattach.
     */
    inner class ShowEnterOldPassCommand : ViewCommand<SetPassLockContract.View>("showEnterOldPass", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SetPassLockContract.View) {
            view.showEnterOldPass()
        }
    }

    inner class ShowEnterNewPassCodeCommand : ViewCommand<SetPassLockContract.View>("showEnterNewPassCode", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SetPassLockContract.View) {
            view.showEnterNewPassCode()
        }
    }

    /**
     * This command, OnPinRemovedCommand and OnNewPinSetCommand all use SkipStrategy, so a view
     * attached later never sees these outcomes again.
     */
    inner class OnInvalidPinConfirmationCommand : ViewCommand<SetPassLockContract.View>("onInvalidPinConfirmation", SkipStrategy::class.java) {
        override fun apply(view: SetPassLockContract.View) {
            view.onInvalidPinConfirmation()
        }
    }

    inner class OnPinRemovedCommand : ViewCommand<SetPassLockContract.View>("onPinRemoved", SkipStrategy::class.java) {
        override fun apply(view: SetPassLockContract.View) {
            view.onPinRemoved()
        }
    }

    inner class OnNewPinSetCommand : ViewCommand<SetPassLockContract.View>("onNewPinSet", SkipStrategy::class.java) {
        override fun apply(view: SetPassLockContract.View) {
            view.onNewPinSet()
        }
    }

    inner class ShowPinConfirmationCommand : ViewCommand<SetPassLockContract.View>("showPinConfirmation", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SetPassLockContract.View) {
            view.showPinConfirmation()
        }
    }
}
