/*
 * Sits between the presenter and the attached chat rooms views. Each View call becomes a command
 * object, goes to the command queue, and is then forwarded to every attached view. The queue keeps
 * AddToEndSingle commands, so a view that attaches later gets them replayed. Skip commands (the
 * delete confirmation and errors) reach only the views attached at the moment of the call. Every
 * override follows the same order: build the command, call beforeApply, return early if there is
 * no view, forward the call, then call afterApply.
 */
package com.dalvonia.whosthis.presentation.homescreen.chatrooms

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage

/**
 * Implements ChatRoomsContract.View itself, so the presenter calls this object rather than the
 * fragment, and mViews and mViewCommands come from MvpViewState.
 */
class `ChatRoomsContract$View$$State` : MvpViewState<ChatRoomsContract.View>(), ChatRoomsContract.View {
    override fun onChatRooms(items: List<ChatRoom>) {
        val command = OnChatRoomsCommand(items)
        // beforeApply runs before the attached-view check, so the strategy queues the command even
        // when no view is attached, which is what lets it be replayed later.
        this.mViewCommands.beforeApply(command)
        // With no view attached, the method returns here and afterApply is never called for this
        // command.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        // Every attached view receives the same call, in the order the set iterates.
        val iterator: Iterator<*> = this.mViews.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next() as ChatRoomsContract.View
            view.onChatRooms(items)
        }
        // afterApply lets the strategy act after the views have received the call, and it runs
        // only when at least one view was attached.
        this.mViewCommands.afterApply(command)
    }

    /**
     * Filtered rooms are a separate kind of command, so they do not replace a queued onChatRooms.
     * Suppose onChatRooms(A), onFilteredChatRooms(B) and onChatRooms(C) are called with no view
     * attached. A is removed when C arrives, the queue ends as B then C, and a new view receives B
     * followed by C.
     */
    override fun onFilteredChatRooms(items: List<ChatRoom>) {
        val command = OnFilteredChatRoomsCommand(items)
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        val iterator: Iterator<*> = this.mViews.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next() as ChatRoomsContract.View
            view.onFilteredChatRooms(items)
        }
        this.mViewCommands.afterApply(command)
    }

    /**
     * Uses SkipStrategy, so beforeApply stores nothing; with no view attached, the confirmation
     * request is simply dropped.
     */
    override fun showDeleteChatsConfirmation() {
        val command = ShowDeleteChatsConfirmationCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        val iterator: Iterator<*> = this.mViews.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next() as ChatRoomsContract.View
            view.showDeleteChatsConfirmation()
        }
        this.mViewCommands.afterApply(command)
    }

    /**
     * The caller passes enable explicitly; writing setEditMode() against this object still gets
     * the interface default of false.
     */
    override fun setEditMode(enable: Boolean) {
        val command = SetEditModeCommand(enable)
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        val iterator: Iterator<*> = this.mViews.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next() as ChatRoomsContract.View
            view.setEditMode(enable)
        }
        this.mViewCommands.afterApply(command)
    }

    /**
     * The count is forwarded unchecked. A later call replaces the queued one, so a view attaching
     * after counts of 1, 2 and 3 is replayed only 3.
     */
    override fun updateSelectedItemsCount(count: Int) {
        val command = UpdateSelectedItemsCountCommand(count)
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        val iterator: Iterator<*> = this.mViews.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next() as ChatRoomsContract.View
            view.updateSelectedItemsCount(count)
        }
        this.mViewCommands.afterApply(command)
    }

    override fun showItemsSelectionToolbar(show: Boolean) {
        val command = ShowItemsSelectionToolbarCommand(show)
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        val iterator: Iterator<*> = this.mViews.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next() as ChatRoomsContract.View
            view.showItemsSelectionToolbar(show)
        }
        this.mViewCommands.afterApply(command)
    }

    /**
     * Only the most recent selection map is kept for replay.
     */
    override fun updateItemsSelection(items: Map<Long, ChatRoom>) {
        val command = UpdateItemsSelectionCommand(items)
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        val iterator: Iterator<*> = this.mViews.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next() as ChatRoomsContract.View
            view.updateItemsSelection(items)
        }
        this.mViewCommands.afterApply(command)
    }

    override fun onSearchResult(items: Map<ChatRoom, List<Message>>) {
        val command = OnSearchResultCommand(items)
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        val iterator: Iterator<*> = this.mViews.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next() as ChatRoomsContract.View
            view.onSearchResult(items)
        }
        this.mViewCommands.afterApply(command)
    }

    /**
     * This is a different kind of command from onSearchResult, so neither removes the other. If a
     * search produces results and a later search finds nothing, both stay queued, and a new view
     * receives the results and then the nothing-found call.
     */
    override fun onNothingFound() {
        val command = OnNothingFoundCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        val iterator: Iterator<*> = this.mViews.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next() as ChatRoomsContract.View
            view.onNothingFound()
        }
        this.mViewCommands.afterApply(command)
    }

    override fun showSearch(show: Boolean) {
        val command = ShowSearchCommand(show)
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        val iterator: Iterator<*> = this.mViews.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next() as ChatRoomsContract.View
            view.showSearch(show)
        }
        this.mViewCommands.afterApply(command)
    }

    /**
     * onError comes from BaseContract.View, and its command uses SkipStrategy, so errors reach
     * only the views attached at call time and are never replayed.
     */
    override fun onError(message: ErrorMessage) {
        val command = OnErrorCommand(message)
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        val iterator: Iterator<*> = this.mViews.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next() as ChatRoomsContract.View
            view.onError(message)
        }
        this.mViewCommands.afterApply(command)
    }

    inner class OnErrorCommand(val errorCode: ErrorMessage) :
        ViewCommand<ChatRoomsContract.View>("onError", SkipStrategy::class.java) {
        /**
         * apply reissues the original call with the argument captured when the command was built.
         */
        override fun apply(view: ChatRoomsContract.View) {
            view.onError(this.errorCode)
        }
    }

    /**
     * AddToEndSingleStrategy keeps only the latest of repeated showSearch(true) and
     * showSearch(false) calls for replay.
     */
    inner class ShowSearchCommand(val show: Boolean) :
        ViewCommand<ChatRoomsContract.View>("showSearch", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatRoomsContract.View) {
            view.showSearch(this.show)
        }
    }

    /**
     * Carries no data; under AddToEndSingle, at most one of these is queued at a time.
     */
    inner class OnNothingFoundCommand :
        ViewCommand<ChatRoomsContract.View>("onNothingFound", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatRoomsContract.View) {
            view.onNothingFound()
        }
    }


    /**
     * The whole room-to-messages map is kept in the command for replay.
     */
    inner class OnSearchResultCommand(val items: Map<ChatRoom, List<Message>>) :
        ViewCommand<ChatRoomsContract.View>("onSearchResult", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatRoomsContract.View) {
            view.onSearchResult(this.items)
        }
    }

    /**
     * Inner command classes hold a reference to this state object as well as their argument.
     */
    inner class UpdateItemsSelectionCommand(val items: Map<Long, ChatRoom>) :
        ViewCommand<ChatRoomsContract.View>(
            "updateItemsSelection",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: ChatRoomsContract.View) {
            view.updateItemsSelection(this.items)
        }
    }

    inner class ShowItemsSelectionToolbarCommand(val show: Boolean) :
        ViewCommand<ChatRoomsContract.View>(
            "showItemsSelectionToolbar",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: ChatRoomsContract.View) {
            view.showItemsSelectionToolbar(this.show)
        }
    }

    inner class UpdateSelectedItemsCountCommand(val count: Int) :
        ViewCommand<ChatRoomsContract.View>(
            "updateSelectedItemsCount",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: ChatRoomsContract.View) {
            view.updateSelectedItemsCount(this.count)
        }
    }

    inner class SetEditModeCommand(val enable: Boolean) :
        ViewCommand<ChatRoomsContract.View>("setEditMode", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatRoomsContract.View) {
            view.setEditMode(this.enable)
        }
    }

    /**
     * Built only to pass through the strategy, since SkipStrategy never queues it.
     */
    inner class ShowDeleteChatsConfirmationCommand :
        ViewCommand<ChatRoomsContract.View>("showDeleteChatsConfirmation", SkipStrategy::class.java) {
        override fun apply(view: ChatRoomsContract.View) {
            view.showDeleteChatsConfirmation()
        }
    }

    inner class OnFilteredChatRoomsCommand(val items: List<ChatRoom>) :
        ViewCommand<ChatRoomsContract.View>("onFilteredChatRooms", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatRoomsContract.View) {
            view.onFilteredChatRooms(this.items)
        }
    }

    /**
     * Each onChatRooms call replaces the queued one, so on attach the view receives only the last
     * list.
     */
    inner class OnChatRoomsCommand(val items: List<ChatRoom>) :
        ViewCommand<ChatRoomsContract.View>("onChatRooms", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatRoomsContract.View) {
            view.onChatRooms(this.items)
        }
    }
}
