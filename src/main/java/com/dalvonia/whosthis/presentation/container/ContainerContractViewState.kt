/*
 * Moxy view state that sits between the presenter and the attached ContainerContract.View
 * instances. Each method wraps its call in a ViewCommand and passes it to
 * mViewCommands.beforeApply. It then calls every attached view and finishes with afterApply. With
 * no attached view it returns right after beforeApply. The command's strategy decides what
 * survives for views that attach later.
 */
package com.dalvonia.whosthis.presentation.container

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage

class `ContainerContract$View$$State` :
        MvpViewState<ContainerContract.View>(), ContainerContract.View {
    override fun onError(errorCode: ErrorMessage) {


        val command = OnErrorCommand(errorCode)
        // beforeApply runs even when no view is attached, so the strategy can record the command
        // for replay.
        mViewCommands!!.beforeApply(command)


        // Returning here also skips afterApply, so the command stays as the strategy recorded it
        // in beforeApply.
        if (mViews == null || mViews.isEmpty()) {

            return

        }


        for (view in mViews) {

            view.onError(errorCode)

        }


        // afterApply runs after delivery, which lets the strategy discard commands that are not
        // meant to be kept.
        mViewCommands.afterApply(command)

    }


    override fun onLoadFinished() {


        val command = OnLoadFinishedCommand()
        mViewCommands!!.beforeApply(command)


        if (mViews == null || mViews.isEmpty()) {

            return

        }


        for (view in mViews) {

            view.onLoadFinished()

        }


        mViewCommands.afterApply(command)

    }


    /**
     * apply is used to replay a stored command to a view that attaches later; under SkipStrategy
     * this command is never stored, so it is never replayed.
     */
    inner class OnErrorCommand internal constructor(val errorCode: ErrorMessage) : ViewCommand<ContainerContract.View>("onError", SkipStrategy::class.java) {

        override fun apply(view: ContainerContract.View) {

            view.onError(errorCode)

        }

    }


    /**
     * Under AddToEndSingleStrategy each new onLoadFinished replaces the earlier one in the queue,
     * so a reattached view receives exactly one.
     */
    inner class OnLoadFinishedCommand internal constructor() : ViewCommand<ContainerContract.View>("onLoadFinished", AddToEndSingleStrategy::class.java) {

        override fun apply(view: ContainerContract.View) {

            view.onLoadFinished()

        }

    }

    override fun notifyIfLockScreenShown() {

        val command = NotifyIfLockScreenShownCommand()
        mViewCommands!!.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {

            return

        }

        for (view in mViews) {

            view.notifyIfLockScreenShown()

        }

        mViewCommands.afterApply(command)
    }

    /**
     * A skip-strategy command, so a lock-screen check requested while no view is attached is lost.
     */
    inner class NotifyIfLockScreenShownCommand internal constructor() : ViewCommand<ContainerContract.View>("notifyIfLockScreenShown", SkipStrategy::class.java) {

        override fun apply(view: ContainerContract.View) {

            view.notifyIfLockScreenShown()

        }

    }

    override fun collapseApp() {

        val command = CollapseAppCommand()
        mViewCommands!!.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {

            return

        }

        for (view in mViews) {
            view.collapseApp()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Also uses SkipStrategy, so a request to collapse the app is never replayed to a view that
     * attaches later.
     */
    inner class CollapseAppCommand internal constructor() : ViewCommand<ContainerContract.View>("collapseApp", SkipStrategy::class.java) {

        override fun apply(view: ContainerContract.View) {

            view.collapseApp()

        }

    }
}
