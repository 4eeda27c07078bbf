/*
 * Defines the PIN lock contract: the presenter receives each entered PIN, and the view is told
 * when a PIN is rejected.
 */
package com.dalvonia.whosthis.presentation.passlock

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dalvonia.whosthis.presentation.common.base.BaseContract

interface PassLockContract {

    interface Presenter : BaseContract.Presenter {
        fun onCodeEntered(pin: String)
    }

    @StateStrategyType(value = SkipStrategy::class)
    interface View : BaseContract.View {
        fun onInvalidPin()
    }
}
