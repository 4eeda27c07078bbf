/*
 * Tells the MVP library which field of BlockedChatsFragment holds its presenter and how to obtain
 * one. The single field comes from the fragment's providePresenter() and is stored through bind,
 * cast to BlockedChatsPresenter.
 */
package com.dalvonia.whosthis.presentation.blockedchats

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `BlockedChatsFragment$$PresentersBinder` : PresenterBinder<BlockedChatsFragment>() {

    override fun getPresenterFields(): List<PresenterField<BlockedChatsFragment>> {
        val presenterFields = ArrayList<PresenterField<BlockedChatsFragment>>()
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    /**
     * LOCAL with a null tag gives each fragment its own presenter instead of one shared under a
     * tag.
     */
    inner class presenterBinder : PresenterField<BlockedChatsFragment>("presenter", PresenterType.LOCAL, null, BlockedChatsPresenter::class.java) {

        override fun bind(target: BlockedChatsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as BlockedChatsPresenter
        }

        override fun providePresenter(personalityView: BlockedChatsFragment): MvpPresenter<*> {
            return personalityView.providePresenter()
        }
    }

}
