package com.dalvonia.whosthis.presentation.common.base

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage

interface BaseContract {

    interface View : MvpView {
        /**
         * Errors reach only the views attached at that moment and are not replayed.
         */
        @StateStrategyType(SkipStrategy::class)
        fun onError(error: ErrorMessage)
    }

    interface Presenter {
        fun onBackPressed()
    }
}
