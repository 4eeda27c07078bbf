/*
 * Binds EditPhonesFragment to its presenter through a single local field named "presenter". That
 * presenter is created by the fragment's providePresenter, and bind then stores it back into the
 * fragment's presenter property as an EditPhonesPresenter.
 */
package com.dalvonia.whosthis.presentation.editphones

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `EditPhonesFragment$$PresentersBinder` : PresenterBinder<EditPhonesFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<EditPhonesFragment>> {
        return mutableListOf(presenterBinder())
    }

    inner class presenterBinder : PresenterField<EditPhonesFragment>("presenter", PresenterType.LOCAL, null, EditPhonesPresenter::class.java) {
        override fun bind(fragment: EditPhonesFragment, presenter: MvpPresenter<*>?) {
            fragment.presenter = presenter as EditPhonesPresenter
        }

        override fun providePresenter(fragment: EditPhonesFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
