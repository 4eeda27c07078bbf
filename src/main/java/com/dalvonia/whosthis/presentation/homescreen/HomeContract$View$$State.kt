/*
 * Stands between HomePresenter and the HomeContract.View instances attached to it, turning each
 * view method into a ViewCommand object that the MVP view state library queues by strategy. Each
 * override builds its command and registers it before it checks for views, so the queue stays
 * current even when nothing is attached. The inner command classes keep the call's arguments,
 * which lets apply repeat the same call later on a view that attaches after it.
 */
package com.dalvonia.whosthis.presentation.homescreen

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage

/**
 * Records each view call in mViewCommands, forwards it to every attached view, then marks it
 * applied. The latest command of each AddToEndSingleStrategy kind stays queued and replays to
 * views that attach later.
 * SkipStrategy commands reach only the views attached at call time.
 */
class `HomeContract$View$$State` : MvpViewState<HomeContract.View>(), HomeContract.View {

    override fun switchToChatsTab() {
        val command = SwitchToChatsTabCommand()
        // Registration happens before the attachment check, so each call reaches the command queue
        // whether or not a view is present.
        mViewCommands.beforeApply(command)

        // With no view attached, nothing can receive the tab switch now, and SkipStrategy keeps
        // nothing for later, so a tab switch requested while detached is lost.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.switchToChatsTab()
        }

        // afterApply runs only on the path where views were called; the early return above skips
        // it.
        mViewCommands.afterApply(command)
    }

    override fun passCloseSelectItemsToChildFragment() {
        val command = PassCloseSelectItemsToChildFragmentCommand()
        // AddToEndSingleStrategy keeps this command, so after a close-selection call, a view
        // attaching later receives passCloseSelectItemsToChildFragment again.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.passCloseSelectItemsToChildFragment()
        }

        mViewCommands.afterApply(command)
    }

    override fun passSelectAllItemsToChildFragment() {
        val command = PassSelectAllItemsToChildFragmentCommand()
        // The latest select-all is kept, so a view that attaches later re-runs
        // passSelectAllItemsToChildFragment, not just the views present now.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.passSelectAllItemsToChildFragment()
        }

        mViewCommands.afterApply(command)
    }

    override fun passDeleteSelectedItemToChildFragment() {
        val command = PassDeleteSelectedItemToChildFragmentCommand()
        // Same replay rule as select all: a view attaching after this call is told again to delete
        // the selected items.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.passDeleteSelectedItemToChildFragment()
        }

        mViewCommands.afterApply(command)
    }

    override fun showLogoutConfirmation() {
        // SkipStrategy means the logout confirmation appears only on views attached now; with none
        // attached, the request is dropped.
        val command = ShowLogoutConfirmationCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLogoutConfirmation()
        }

        mViewCommands.afterApply(command)
    }

    override fun showDeleteItems(show: Boolean) {
        // The flag is stored in the command, so show=true then show=false sent while detached
        // replays as show=false alone.
        val command = ShowDeleteItemsCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDeleteItems(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun updateSelectedItemsCount(count: Int) {
        // Each call replaces the queued one. Counts 1, 2, 3 sent while detached replay as 3 alone.
        val command = UpdateSelectedItemsCountCommand(count)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updateSelectedItemsCount(count)
        }

        mViewCommands.afterApply(command)
    }

    override fun showSearch(show: Boolean) {
        // Only the last open or close call is replayed, so it decides visibility.
        val command = ShowSearchCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showSearch(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun passSearchInputToChildFragment(searchInput: String) {
        // Search text uses SkipStrategy, so text sent while no view is attached is dropped, not
        // replayed; for example "ab" typed then never reaches a child fragment.
        val command = PassSearchInputToChildFragmentCommand(searchInput)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.passSearchInputToChildFragment(searchInput)
        }

        mViewCommands.afterApply(command)
    }

    override fun checkSearchButton(check: Boolean) {
        // The checked state is replayed, so a view attaching later shows the latest
        // checkSearchButton value, which is first set in onFirstViewAttach.
        val command = CheckSearchButtonCommand(check)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.checkSearchButton(check)
        }

        mViewCommands.afterApply(command)
    }

    override fun clearSearchInput() {
        // Several clears collapse to one queued clear, which replays to each view that attaches
        // later.
        val command = ClearSearchInputCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.clearSearchInput()
        }

        mViewCommands.afterApply(command)
    }

    override fun showDeleteConfirmation() {
        // No queued copy is kept, so a view attaching later will not reopen the delete dialog.
        val command = ShowDeleteConfirmationCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDeleteConfirmation()
        }

        mViewCommands.afterApply(command)
    }

    override fun onError(message: ErrorMessage) {
        // Errors are not queued: an ErrorMessage sent while detached is dropped, and one sent
        // while attached is not shown again to later views.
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
     * Each command class passes the view method's name as its tag along with a strategy class, and
     * apply repeats the original call on a given view.
     */
    inner class SwitchToChatsTabCommand internal constructor() :
        ViewCommand<HomeContract.View>("switchToChatsTab", SkipStrategy::class.java) {
        override fun apply(view: HomeContract.View) {
            view.switchToChatsTab()
        }
    }

    inner class PassCloseSelectItemsToChildFragmentCommand internal constructor() :
        ViewCommand<HomeContract.View>("passCloseSelectItemsToChildFragment", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeContract.View) {
            view.passCloseSelectItemsToChildFragment()
        }
    }

    inner class PassSelectAllItemsToChildFragmentCommand internal constructor() :
        ViewCommand<HomeContract.View>("passSelectAllItemsToChildFragment", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeContract.View) {
            view.passSelectAllItemsToChildFragment()
        }
    }

    inner class PassDeleteSelectedItemToChildFragmentCommand internal constructor() :
        ViewCommand<HomeContract.View>("passDeleteSelectedItemToChildFragment", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeContract.View) {
            view.passDeleteSelectedItemToChildFragment()
        }
    }

    /**
     * count is captured at construction, so the replayed value is the one passed to the last call,
     * not one read at replay time.
     */
    inner class UpdateSelectedItemsCountCommand internal constructor(val count: Int) :
        ViewCommand<HomeContract.View>("updateSelectedItemsCount", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeContract.View) {
            view.updateSelectedItemsCount(count)
        }
    }

    inner class ShowDeleteItemsCommand internal constructor(val show: Boolean) :
        ViewCommand<HomeContract.View>("showDeleteItems", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeContract.View) {
            view.showDeleteItems(show)
        }
    }

    inner class ClearSearchInputCommand internal constructor() :
        ViewCommand<HomeContract.View>("clearSearchInput", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeContract.View) {
            view.clearSearchInput()
        }
    }

    inner class CheckSearchButtonCommand internal constructor(val check: Boolean) :
        ViewCommand<HomeContract.View>("checkSearchButton", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeContract.View) {
            view.checkSearchButton(check)
        }
    }

    inner class PassSearchInputToChildFragmentCommand internal constructor(val searchInput: String) :
        ViewCommand<HomeContract.View>("passSearchInputToChildFragment", SkipStrategy::class.java) {
        override fun apply(view: HomeContract.View) {
            view.passSearchInputToChildFragment(searchInput)
        }
    }

    inner class ShowSearchCommand internal constructor(val show: Boolean) :
        ViewCommand<HomeContract.View>("showSearch", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeContract.View) {
            view.showSearch(show)
        }
    }

    inner class ShowDeleteConfirmationCommand internal constructor() :
        ViewCommand<HomeContract.View>("showDeleteConfirmation", SkipStrategy::class.java) {
        override fun apply(view: HomeContract.View) {
            view.showDeleteConfirmation()
        }
    }

    inner class ShowLogoutConfirmationCommand internal constructor() :
        ViewCommand<HomeContract.View>("showLogoutConfirmation", SkipStrategy::class.java) {
        override fun apply(view: HomeContract.View) {
            view.showLogoutConfirmation()
        }
    }

    inner class OnErrorCommand internal constructor(val errorCode: ErrorMessage) :
        ViewCommand<HomeContract.View>("onError", SkipStrategy::class.java) {
        override fun apply(view: HomeContract.View) {
            view.onError(errorCode)
        }
    }

}
