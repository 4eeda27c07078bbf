/*
 * Connects InvitePresenter to InviteFragment for the MVP framework. It declares one presenter
 * field, creates the presenter through the fragment's providePresenter and assigns the result to
 * the fragment's presenter property.
 */
package com.dalvonia.whosthis.presentation.invite

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `InviteFragment$$PresentersBinder` : PresenterBinder<InviteFragment>() {

    override fun getPresenterFields(): List<PresenterField<InviteFragment>> {
        val presenters = ArrayList<PresenterField<InviteFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<InviteFragment>(
            "presenter", PresenterType.LOCAL, null, InvitePresenter::class.java) {

        override fun bind(target: InviteFragment, presenter: MvpPresenter<*>) {
            // The unchecked cast throws ClassCastException if the framework passes any presenter
            // other than an InvitePresenter.
            target.presenter = presenter as InvitePresenter
        }

        override fun providePresenter(delegateTarget: InviteFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }

    }
}
