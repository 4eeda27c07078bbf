/*
 * Shows the chat rooms list for the chats tab and turns presenter calls into list, empty-text and
 * dialog updates. The presenter is started on every resume, and its results reach showRooms; the
 * full list also pushes the unread-room count to the parent. Selection and search commands arrive
 * through ContainerToolbarListener and are forwarded only once the presenter is set. Selection
 * state is reported back to the parent through SelectedItemsListener.
 */
package com.dalvonia.whosthis.presentation.homescreen.chatrooms

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dalvonia.whosthis.App
import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.data.repo.chat.ChatRepository
import com.dalvonia.whosthis.navigation.RouterProvider
import com.dalvonia.whosthis.presentation.common.adapter.ChatRoomsAdapter
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnEditModeEntityClickListener
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.common.error.ErrorMessageFactory
import com.dalvonia.whosthis.presentation.homescreen.ContainerToolbarListener
import com.dalvonia.whosthis.presentation.homescreen.CounterResfreshListener
import com.dalvonia.whosthis.presentation.homescreen.SelectedItemsListener
import javax.inject.Inject

/**
 * The chats tab of the home screen. Selection and search come from the home screen's toolbar.
 */
class ChatRoomsFragment : MvpAppCompatFragment(), ChatRoomsContract.View, ContainerToolbarListener,
    OnEditModeEntityClickListener<ChatRoom> {

    companion object {
        fun newInstance(): ChatRoomsFragment = ChatRoomsFragment()
    }

    @Inject
    lateinit var repository: ChatRepository

    @InjectPresenter
    lateinit var presenter: ChatRoomsPresenter

    // Read by the rows; a var named editMode would clash with setEditMode on the JVM
    private var inEditMode = false

    override val editMode: Boolean
        get() = inEditMode

    /**
     * Set only between onViewCreated and onDestroyView. Each use is null-safe, so presenter calls
     * that arrive without a view change nothing.
     */
    private var adapter: ChatRoomsAdapter? = null

    @ProvidePresenter
    fun providePresenter(): ChatRoomsPresenter {
        // The cast throws unless the hosting activity implements RouterProvider.
        return ChatRoomsPresenter((activity as RouterProvider).router, repository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate, where the base class builds the presenter that needs
        // repository.
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_chat_rooms, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ChatRoomsAdapter(activity).also { it.listener = this }
        view!!.findViewById<RecyclerView>(R.id.recycler).let {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // start() is called on every resume, not once per presenter.
        presenter.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }

    // The home screen may pass toolbar commands before this tab has its presenter
    private fun boundPresenter(): ChatRoomsPresenter? = try {
        // If reading the presenter throws UninitializedPropertyAccessException, the caller gets
        // null and the command is dropped.
        ChatRoomsFragmentPresenterProperty(this).get() as ChatRoomsPresenter
    } catch (e: UninitializedPropertyAccessException) {
        null
    }

    private fun showRooms(items: List<ChatRoom>) {
        adapter?.updateItems(items)
        // The empty text is set on every call because onNothingFound reuses the same view with
        // other wording.
        view?.findViewById<TextView>(R.id.tv_empty)?.let {
            it.setText(R.string.chat_rooms_empty)
            it.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onChatRooms(items: List<ChatRoom>) {
        showRooms(items)
        (parentFragment as? CounterResfreshListener)?.refreshCounter(items.count { it.unreadMessagesCount > 0 })
    }

    override fun onFilteredChatRooms(items: List<ChatRoom>) {
        showRooms(items)
    }

    override fun onSearchResult(items: Map<ChatRoom, List<Message>>) {
        // Only the rooms are shown; the matching messages in the map values are not used here.
        showRooms(items.keys.toList())
    }

    override fun onNothingFound() {
        // Unlike showRooms, this always shows the empty text, with the nothing-found wording.
        adapter?.updateItems(emptyList<ChatRoom>())
        view?.findViewById<TextView>(R.id.tv_empty)?.let {
            it.setText(R.string.chat_rooms_nothing_found)
            it.visibility = View.VISIBLE
        }
    }

    override fun updateItemsSelection(items: Map<Long, ChatRoom>) {
        // The map is not read. Every row is notified with the selection payload and rebinds its
        // own state.
        adapter?.let { it.notifyItemRangeChanged(0, it.itemCount, ChatRoomsAdapter.PAYLOAD_SELECTION) }
    }

    override fun updateSelectedItemsCount(count: Int) {
        (parentFragment as? SelectedItemsListener)?.onItemsSelected(count)
    }

    override fun showItemsSelectionToolbar(show: Boolean) {
        (parentFragment as? SelectedItemsListener)?.onShowSelectionRequested(show)
    }

    override fun showDeleteChatsConfirmation() {
        // OK confirms deletion through the presenter; the negative button gets
        // ChatRoomsFragmentDeleteChatsConfirmationListener.
        AlertDialog.Builder(context)
            .setMessage(R.string.chat_rooms_delete_confirmation)
            .setPositiveButton(android.R.string.ok) { _, _ -> presenter.onDeleteChatsConfirmed() }
            .setNegativeButton(android.R.string.cancel, ChatRoomsFragmentDeleteChatsConfirmationListener)
            .show()
    }

    override fun setEditMode(enable: Boolean) {
        // The flag is set before the notify, so rows that rebind with the edit-mode payload read
        // the new editMode.
        inEditMode = enable
        adapter?.let { it.notifyItemRangeChanged(0, it.itemCount, ChatRoomsAdapter.PAYLOAD_EDIT_MODE) }
    }

    override fun showSearch(show: Boolean) {
        view?.findViewById<View>(R.id.tv_search_results)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onError(message: ErrorMessage) {
        Toast.makeText(context, ErrorMessageFactory.create(context, message), Toast.LENGTH_SHORT).show()
    }

    override fun onSearchInput(searchInput: String) {
        boundPresenter()?.onSearchInput(searchInput)
    }

    override fun onDeleteSelectedItems() {
        boundPresenter()?.onDeleteSelectedItemsClick()
    }

    override fun onSelectAllItems() {
        boundPresenter()?.onSelectAllItemsClick()
    }

    override fun onCloseSelection() {
        boundPresenter()?.onCloseSelectionClick()
    }

    // A tap opens the chat, or in edit mode toggles its selection
    override fun onItemSelect(item: ChatRoom, selected: Boolean) {
        presenter.onClearCounter(item)
    }

    override fun onItemLongClick(item: ChatRoom): Boolean {
        presenter.onItemLongClicked()
        // Returns true, reporting the long press as handled.
        return true
    }
}
