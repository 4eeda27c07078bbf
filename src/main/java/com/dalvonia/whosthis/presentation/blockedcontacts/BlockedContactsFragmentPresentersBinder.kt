/*
 * Tells Moxy how to create and inject the presenter of BlockedContactsFragment: the single field
 * entry asks the fragment for a presenter instance and then assigns it to the fragment's presenter
 * property.
 */
package com.dalvonia.whosthis.presentation.blockedcontacts

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `BlockedContactsFragment$$PresentersBinder` : PresenterBinder<BlockedContactsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<BlockedContactsFragment>> {
        val list = ArrayList<PresenterField<BlockedContactsFragment>>()
        list.add(presenterBinder())
        return list
    }

    /**
     * LOCAL type with a null tag, so the presenter belongs to this fragment and is not shared
     * under a global tag.
     */
    inner class presenterBinder : PresenterField<BlockedContactsFragment>("presenter", PresenterType.LOCAL, null, BlockedContactsPresenter::class.java) {
        override fun providePresenter(
            fragment: BlockedContactsFragment
        ): MvpPresenter<*> = fragment.providePresenter()

        override fun bind(
            fragment: BlockedContactsFragment,
            presenter: MvpPresenter<*>
        ) {
            fragment.presenter = (presenter as BlockedContactsPresenter)
        }
    }
}
