/*
 * Tells the MVP library how to fill the fragment's presenter field. The library takes the one
 * field descriptor, asks providePresenter for an instance when it needs one, and then calls bind
 * to assign it.
 */
package com.dalvonia.whosthis.presentation.homescreen.chatrooms

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ChatRoomsFragment$$PresentersBinder` : PresenterBinder<ChatRoomsFragment>() {

    /**
     * LOCAL type with a null tag; instances come from the fragment's own providePresenter.
     */
    inner class presenterBinder : PresenterField<ChatRoomsFragment>("presenter", PresenterType.LOCAL, null, ChatRoomsPresenter::class.java) {

        override fun bind(target: ChatRoomsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ChatRoomsPresenter
        }

        override fun providePresenter(target: ChatRoomsFragment): MvpPresenter<*> {
            return target.providePresenter()
        }
    }

    /**
     * Builds a fresh list with a new descriptor on every call.
     */
    override fun getPresenterFields(): MutableList<PresenterField<ChatRoomsFragment>> {
        val presenters = ArrayList<PresenterField<ChatRoomsFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }
}
