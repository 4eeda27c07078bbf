/*
 * Tells Moxy how to supply and inject LoginFragment's single presenter. getPresenterFields lists
 * one field: its providePresenter asks the fragment to build the instance, and its bind casts it
 * and stores it in the fragment's presenter property.
 */
package com.dalvonia.whosthis.presentation.login

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `LoginFragment$$PresentersBinder` : PresenterBinder<LoginFragment>() {
    override fun getPresenterFields(): List<PresenterField<LoginFragment>> {
        val orig = java.util.ArrayList<PresenterField<LoginFragment>>()
        orig.add(presenterBinder())
        return orig
    }

    inner class presenterBinder :
            PresenterField<LoginFragment>("presenter", PresenterType.LOCAL, null, LoginPresenter::class.java) {

        override fun bind(target: LoginFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if the instance handed over is not a
            // LoginPresenter.
            target.presenter = presenter as LoginPresenter
        }

        override fun providePresenter(delegateView: LoginFragment): MvpPresenter<*> {
            return delegateView.providePresenter()
        }
    }
}
