/*
 * Declares the settings screen's contract: what the presenter can push to the view (phone number,
 * pass-code and notification switch states) and which user actions the view reports back to the
 * presenter.
 */
package com.dalvonia.whosthis.presentation.settings

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dalvonia.whosthis.presentation.common.base.BaseContract

interface SettingsContract {

    /**
     * With AddToEndSingleStrategy, each of these calls is remembered only once, with the latest
     * value, and replayed to a view that attaches later.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseContract.View {

        fun setPhoneNumber(phone: String)

        fun checkPassCodeSwitch(check: Boolean)

        fun checkNotificationsSwitch(check: Boolean)
    }

    interface Presenter: BaseContract.Presenter {

        fun onPinCodeCheck(check: Boolean)

        fun onNotificationsCheck(check: Boolean)

        fun onBlockedChatsClick()

        fun onBlockedContactsClick()

    }
}
