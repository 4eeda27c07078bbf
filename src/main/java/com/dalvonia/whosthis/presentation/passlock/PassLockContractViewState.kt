/*
 * Relays PIN lock view calls, for an invalid PIN and for errors, to every attached view through
 * Moxy commands. Each method wraps the call in a command and lets its strategy process it in
 * beforeApply. It returns when no view is attached; otherwise it calls each view before
 * afterApply.
 */
package com.dalvonia.whosthis.presentation.passlock

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage

class `PassLockContract$View$$State` : MvpViewState<PassLockContract.View>(), PassLockContract.View {
    /**
     * Wraps onError from BaseContract.View and keeps the ErrorMessage in the command for apply.
     */
    inner class OnErrorCommand(val errorCode: ErrorMessage) :
            ViewCommand<PassLockContract.View>("onError", SkipStrategy::class.java) {
        override fun apply(view: PassLockContract.View) {
            view.onError(errorCode)
        }
    }

    inner class OnInvalidPinCommand :
            ViewCommand<PassLockContract.View>("onInvalidPin", SkipStrategy::class.java) {
        override fun apply(view: PassLockContract.View) {
            view.onInvalidPin()
        }
    }

    override fun onInvalidPin() {
        val onInvalidPinCommand = OnInvalidPinCommand()
        // SkipStrategy stores nothing, so a rejection that arrives with no view attached is lost.
        mViewCommands.beforeApply(onInvalidPinCommand)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.onInvalidPin()
        }

        mViewCommands.afterApply(onInvalidPinCommand)
    }

    /**
     * Error messages follow the same path and, being skipped too, reach only the views attached
     * now.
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
}
