/*
 * Declares the contract for the screen that sets or removes a PIN: the presenter takes each
 * entered code, and the view is told which prompt to show and how each attempt ended.
 */
package com.dalvonia.whosthis.presentation.setpasslock

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dalvonia.whosthis.presentation.common.base.BaseContract

interface SetPassLockContract {

    enum class LockType { SET_PASS, REMOVE_PASS }

    interface Presenter : BaseContract.Presenter {
        fun onCodeEntered(pin: String)
    }

    /**
     * Prompts default to AddToEndSingleStrategy so the latest one is restored on reattach, while
     * the three outcome callbacks below override it with SkipStrategy.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseContract.View {
        fun showPinConfirmation()

        @StateStrategyType(SkipStrategy::class)
        fun onNewPinSet()

        @StateStrategyType(SkipStrategy::class)
        fun onPinRemoved()

        @StateStrategyType(SkipStrategy::class)
        fun onInvalidPinConfirmation()

        fun showEnterNewPassCode()
        fun showEnterOldPass()
    }
}
