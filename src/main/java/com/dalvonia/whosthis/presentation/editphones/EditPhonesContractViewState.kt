/*
 * Sits between the presenter and its attached views. Each method wraps its call in a command and
 * passes it to the command queue with beforeApply. It then forwards the call to every attached
 * view and finally calls afterApply. Commands the queue keeps are replayed, through their apply
 * methods, onto views that attach later.
 */
package com.dalvonia.whosthis.presentation.editphones

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage

class `EditPhonesContract$View$$State` : MvpViewState<EditPhonesContract.View>(), EditPhonesContract.View{
    override fun onContacts(items: List<AppContact>) {
         val command = OnContactsCommand(items)
        mViewCommands.beforeApply(command)

        // With no view attached the method returns right after beforeApply, so the command stays
        // queued for later replay but afterApply is not reached.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onContacts(items)
        }

        mViewCommands.afterApply(command)
    }

    override fun onInvalidContactsFound(found: Boolean) {
         val command = OnInvalidContactsFoundCommand(found)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onInvalidContactsFound(found)
        }

        mViewCommands.afterApply(command)
    }

    override fun onError(message: ErrorMessage) {
         val command = OnErrorCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError(message)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Under SkipStrategy an error reaches only the views attached at that moment and is not kept
     * for replay, so a view that attaches later does not see an old error.
     */
    inner class OnErrorCommand(val errorCode: ErrorMessage) : ViewCommand<EditPhonesContract.View>("onError", SkipStrategy::class.java) {
        override fun apply(view: EditPhonesContract.View) {
            view.onError(errorCode)
        }
    }
    /**
     * With AddToEndSingleStrategy, only the latest call is kept and replayed when a view attaches.
     */
    inner class OnInvalidContactsFoundCommand(val found: Boolean) : ViewCommand<EditPhonesContract.View>("onInvalidContactsFound", AddToEndSingleStrategy::class.java) {
        override fun apply(view: EditPhonesContract.View) {
            view.onInvalidContactsFound(found)
        }
    }
    /**
     * Keeps the list it was given rather than a snapshot. A replay therefore shows the contacts as
     * they are at that time, including phones changed since through onContactEdited.
     */
    inner class OnContactsCommand(val items: List<AppContact>) : ViewCommand<EditPhonesContract.View>("onContacts", AddToEndSingleStrategy::class.java) {
        override fun apply(view: EditPhonesContract.View) {
            view.onContacts(items)
        }
    }
}
