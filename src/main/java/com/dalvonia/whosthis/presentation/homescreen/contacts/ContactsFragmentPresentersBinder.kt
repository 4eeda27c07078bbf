/*
 * Tells Moxy how to create and inject the fragment's presenter. getPresenterFields returns one
 * field whose providePresenter asks the fragment for the instance and whose bind stores it in the
 * fragment's presenter property.
 */
package com.dalvonia.whosthis.presentation.homescreen.contacts

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ContactsFragment$$PresentersBinder`() : PresenterBinder<ContactsFragment>() {

    /**
     * LOCAL type with a null tag scopes the presenter to this fragment rather than sharing it.
     */
    inner class presenterBinder : PresenterField<ContactsFragment>("presenter", PresenterType.LOCAL, null, ContactsPresenter::class.java) {

        override fun providePresenter(delegate: ContactsFragment): MvpPresenter<*> {
            return delegate.providePresenter()
        }

        override fun bind(target: ContactsFragment, presenter: MvpPresenter<*>) {
            // A presenter of any other type throws ClassCastException here.
            target.presenter = presenter as ContactsPresenter
        }

    }

    override fun getPresenterFields(): MutableList<PresenterField<ContactsFragment>> {
        // A new list is built on each call, holding exactly one field.
        val list = arrayListOf<PresenterField<ContactsFragment>>()
        list.add(presenterBinder())
        return list
    }
}
