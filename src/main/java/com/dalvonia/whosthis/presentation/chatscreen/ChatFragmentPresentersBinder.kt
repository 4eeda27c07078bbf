/*
 * Tells Moxy how ChatFragment gets its presenter: one field, created by the fragment's own
 * providePresenter and written back into its presenter property.
 */
package com.dalvonia.whosthis.presentation.chatscreen

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ChatFragment$$PresentersBinder` : PresenterBinder<ChatFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ChatFragment>> {
        return ArrayList<PresenterField<in ChatFragment>>().apply {
            add(presenterBinder())
        }
    }

    /**
     * PresenterType.LOCAL ties the presenter to this fragment's delegate instead of a global tag,
     * and the null tag leaves the choice of tag to the library.
     */
    inner class presenterBinder : PresenterField<ChatFragment>(
            "presenter", PresenterType.LOCAL, null, ChatPresenter::class.java) {

        override fun bind(target: ChatFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ChatPresenter
        }

        override fun providePresenter(delegateTarget: ChatFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
