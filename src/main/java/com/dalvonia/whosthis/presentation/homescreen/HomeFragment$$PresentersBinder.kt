/*
 * Plugs HomeFragment into Moxy's presenter binding. getPresenterFields returns one field
 * descriptor. Through that descriptor the library first asks providePresenter for the instance and
 * then hands the instance to bind.
 */
package com.dalvonia.whosthis.presentation.homescreen

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

/**
 * Fills HomeFragment's presenter field with the instance built by its providePresenter().
 */
class `HomeFragment$$PresentersBinder` : PresenterBinder<HomeFragment>() {
    override fun getPresenterFields(): List<PresenterField<HomeFragment>> {
        val presenters = java.util.ArrayList<PresenterField<HomeFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * Registered under the field name "presenter" as a LOCAL presenter with a null tag, typed as
     * HomePresenter.
     */
    inner class presenterBinder :
            PresenterField<HomeFragment>("presenter", PresenterType.LOCAL, null, HomePresenter::class.java) {

        override fun bind(target: HomeFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException for anything other than a HomePresenter;
            // providePresenter below only returns one.
            target.presenter = presenter as HomePresenter
        }

        override fun providePresenter(delegateView: HomeFragment): MvpPresenter<*> {
            return delegateView.providePresenter()
        }
    }
}
