/*
 * Lets Moxy find and fill the presenter field of ContainerActivity. getPresenterFields reports one
 * LOCAL field. Its providePresenter calls the activity's own factory method, and its bind casts
 * the created presenter into activity.presenter.
 */
package com.dalvonia.whosthis.presentation.container

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `ContainerActivity$$PresentersBinder` : PresenterBinder<ContainerActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<ContainerActivity>> {
        val fields = ArrayList<PresenterField<ContainerActivity>>()
        fields.add(presenterBinder())

        return fields
    }

    inner class presenterBinder : PresenterField<ContainerActivity>(
        "presenter", PresenterType.LOCAL, null, ContainerPresenter::class.java
    ) {

        override fun bind(activity: ContainerActivity, presenter: MvpPresenter<*>?) {
            // The cast throws if a presenter of any other type is passed in.
            activity.presenter = presenter as ContainerPresenter
        }

        override fun providePresenter(activity: ContainerActivity): MvpPresenter<*> {
            return activity.providePresenter()
        }
    }
}
