/*
 * Tells the MVP library how to fill the fragment's presenter property. It returns one field binder
 * for the "presenter" property, which asks the fragment to create the presenter and then assigns
 * the result back to it.
 */
package com.dalvonia.whosthis.presentation.settings

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SettingsFragment$$PresentersBinder` : PresenterBinder<SettingsFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<SettingsFragment>> {
        val binders: MutableList<PresenterField<SettingsFragment>> = ArrayList()

        binders.add(presenterBinder())

        return binders
    }

    /**
     * LOCAL type with a null tag: the presenter belongs to this fragment instance rather than
     * being shared under a global tag.
     */
    inner class presenterBinder : PresenterField<SettingsFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        SettingsPresenter::class.java
    ) {
        override fun bind(target: SettingsFragment, presenter: MvpPresenter<*>) {
            // The cast assumes the library passes the presenter produced by providePresenter
            // below.
            target.presenter = presenter as SettingsPresenter
        }

        override fun providePresenter(delegateTag: SettingsFragment): MvpPresenter<*> {
            // Creation is left to the fragment, so its providePresenter decides the router and
            // repositories the presenter receives.
            return delegateTag.providePresenter()
        }
    }

}
