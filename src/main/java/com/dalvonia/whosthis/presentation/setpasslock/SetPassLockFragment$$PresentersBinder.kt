/*
 * Tells the MVP library how to create the fragment's presenter and how to assign it back to the
 * fragment's presenter property.
 */
package com.dalvonia.whosthis.presentation.setpasslock

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `SetPassLockFragment$$PresentersBinder` : PresenterBinder<SetPassLockFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<SetPassLockFragment>> {
        val presenters: MutableList<PresenterField<SetPassLockFragment>> = ArrayList()
        val presenterField = presenterBinder()
        presenters.add(presenterField)
        return presenters
    }

    /**
     * LOCAL scope keeps one presenter per fragment delegate; providePresenter asks the fragment to
     * build it, and bind then casts the result to SetPassLockPresenter before storing it in the
     * field.
     */
    inner class presenterBinder : PresenterField<SetPassLockFragment>("presenter", PresenterType.LOCAL, null, SetPassLockPresenter::class.java) {
        override fun bind(viewInstance: SetPassLockFragment, presenter: MvpPresenter<*>) {
            viewInstance.presenter = presenter as SetPassLockPresenter
        }

        override fun providePresenter(delegateInstance: SetPassLockFragment): MvpPresenter<*> {
            return delegateInstance.providePresenter()
        }
    }
}
