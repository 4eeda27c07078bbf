/*
 * Tells Moxy how to fill the fragment's presenter field: the single entry asks the fragment to
 * build the presenter and assigns it back.
 */
package com.dalvonia.whosthis.presentation.contactdetails

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

/**
 * Binds presenter to a view.
 */
class `ContactDetailsFragment$$PresentersBinder` : PresenterBinder<ContactDetailsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<ContactDetailsFragment>> {
        val presenters = mutableListOf<PresenterField<ContactDetailsFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * LOCAL ties the presenter to this fragment rather than sharing it across views.
     */
    inner class presenterBinder : PresenterField<ContactDetailsFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        ContactDetailsPresenter::class.java
    ) {
        override fun bind(fragment: ContactDetailsFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy hands over any other presenter type.
            fragment.presenter = presenter as ContactDetailsPresenter
        }

        override fun providePresenter(fragment: ContactDetailsFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
