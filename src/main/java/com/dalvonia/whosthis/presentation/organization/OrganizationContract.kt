/*
 * Defines the organization screen's contract. The presenter receives each registration ID edit and
 * each send tap, and the view toggles the send button and shows a wrong-ID popup.
 */
package com.dalvonia.whosthis.presentation.organization

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dalvonia.whosthis.presentation.common.base.BaseContract

interface OrganizationContract {

    interface Presenter : BaseContract.Presenter {
        fun onSendClick()
        fun onRegId(input: String)
    }

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    interface View : BaseContract.View {
        fun enableSendButton(enable: Boolean)

        /**
         * Overrides the interface's AddToEndSingle default, so the popup reaches only views
         * attached at that moment and is never replayed.
         */
        @StateStrategyType(value = SkipStrategy::class)
        fun showWrongOrgIdPopup()
    }
}
