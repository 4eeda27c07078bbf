/*
 * Tells Moxy how to obtain and inject ChatDetailsFragment's presenter: the single field entry gets
 * an instance from the fragment's providePresenter and then writes it into the fragment's
 * presenter property.
 */
package com.dalvonia.whosthis.presentation.chatdetails

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ChatDetailsFragment$$PresentersBinder`: PresenterBinder<ChatDetailsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<ChatDetailsFragment>> {
        val list = ArrayList<PresenterField<ChatDetailsFragment>>()
        list.add(presenterBinder())
        return list
    }

    /**
     * LOCAL with a null tag, so Moxy keeps this presenter for each fragment instance.
     */
    inner class presenterBinder : PresenterField<ChatDetailsFragment>("presenter", PresenterType.LOCAL, null, ChatDetailsPresenter::class.java) {
        override fun providePresenter(fragment: ChatDetailsFragment): MvpPresenter<*> = fragment.providePresenter()

        override fun bind(fragment: ChatDetailsFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = (presenter as ChatDetailsPresenter)
        }
    }
}
