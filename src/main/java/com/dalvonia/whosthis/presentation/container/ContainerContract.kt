/*
 * Defines the calls between the container screen and its presenter. The View's default
 * SkipStrategy drops commands sent while no view is attached. onLoadFinished overrides it with
 * AddToEndSingleStrategy, so its latest call is kept and replayed later.
 */
package com.dalvonia.whosthis.presentation.container

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dalvonia.whosthis.presentation.common.base.BaseContract

interface ContainerContract {
    interface Presenter : BaseContract.Presenter {
        fun resume()

        /**
         * lockScreenShown is true when a PassLockFragment is the current fragment in the
         * container.
         */
        fun onBackPressed(lockScreenShown: Boolean)

        fun onLockScreenNotShown()
    }

    @StateStrategyType(SkipStrategy::class)
    interface View : BaseContract.View {

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun onLoadFinished()

        fun notifyIfLockScreenShown()

        fun collapseApp()

    }
}
