/*
 * Tells Moxy how to give PassLockFragment its presenter. There is one LOCAL field named presenter,
 * with no tag; it is created through the fragment's providePresenter and stored back by bind.
 */
package com.dalvonia.whosthis.presentation.passlock

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `PassLockFragment$$PresentersBinder` : PresenterBinder<PassLockFragment>() {

    override fun getPresenterFields(): List<PresenterField<PassLockFragment>> =
            mutableListOf<PresenterField<PassLockFragment>>().apply {
                add(presenterBinder())
            }

    inner class presenterBinder : PresenterField<PassLockFragment>(
            "presenter", PresenterType.LOCAL, null, PassLockPresenter::class.java) {

        override fun bind(target: PassLockFragment, presenter: MvpPresenter<*>?) {
            // The cast throws if Moxy passes null or a presenter that is not a PassLockPresenter.
            target.presenter = presenter as PassLockPresenter
        }

        override fun providePresenter(delegated: PassLockFragment): MvpPresenter<*> =
                delegated.providePresenter()
    }
}
