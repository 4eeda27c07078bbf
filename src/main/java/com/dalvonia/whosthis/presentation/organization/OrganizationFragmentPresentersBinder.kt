/*
 * Tells Moxy how to give OrganizationFragment its presenter. There is one LOCAL field named
 * presenter, with no tag; it is built by the fragment's own providePresenter and assigned back by
 * bind.
 */
package com.dalvonia.whosthis.presentation.organization

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `OrganizationFragment$$PresentersBinder` : PresenterBinder<OrganizationFragment>() {

    override fun getPresenterFields(): List<PresenterField<OrganizationFragment>> =
            mutableListOf<PresenterField<OrganizationFragment>>().apply {
                add(presenterBinder())
            }

    inner class presenterBinder : PresenterField<OrganizationFragment>(
            "presenter", PresenterType.LOCAL, null, OrganizationPresenter::class.java) {

        override fun bind(target: OrganizationFragment, presenter: MvpPresenter<*>?) {
            // The cast throws if Moxy passes null or a presenter that is not an
            // OrganizationPresenter.
            target.presenter = presenter as OrganizationPresenter
        }

        override fun providePresenter(delegated: OrganizationFragment): MvpPresenter<*> =
                delegated.providePresenter()

    }
}
