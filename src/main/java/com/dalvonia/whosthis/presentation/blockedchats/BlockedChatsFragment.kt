/*
 * Shows the blocked chat rooms in a list, with an empty-state text when there are none. The host
 * activity's router and the injected repository go into the presenter. The presenter sends rooms
 * through onChatRooms and failures through onError, and taps go from the adapter's listener back
 * to it. View references live only between onViewCreated and onDestroyView, and the callbacks use
 * safe calls, so they do nothing when no view exists.
 */
package com.dalvonia.whosthis.presentation.blockedchats

import android.os.Bundle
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
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.data.repo.chat.ChatRepository
import com.dalvonia.whosthis.navigation.RouterProvider
import com.dalvonia.whosthis.presentation.common.adapter.ChatRoomsAdapter
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnEditModeEntityClickListener
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.common.error.ErrorMessageFactory

import javax.inject.Inject

/**
 * Lists the blocked chat rooms; a tap opens the chat.
 */
class BlockedChatsFragment : MvpAppCompatFragment(), BlockedChatsContract.View {

    companion object {
        fun newInstance() = BlockedChatsFragment()
    }

    /**
     * Set by App.appComponent.inject in onCreate and read by providePresenter, so injection has to
     * come first.
     */
    @Inject
    lateinit var repository: ChatRepository

    @InjectPresenter
    lateinit var presenter: BlockedChatsPresenter

    /**
     * Null whenever there is no view hierarchy, so presenter callbacks must go through safe calls.
     */
    private var adapter: ChatRoomsAdapter? = null
    private var tvEmpty: TextView? = null

    /**
     * The list never enters edit mode: a tap is a selection that opens the room.
     */
    private val chatRoomClickListener = object : OnEditModeEntityClickListener<ChatRoom> {
        // Fixed at false, so by the interface's contract this list never shows check boxes.
        override var editMode: Boolean = false

        // Returning false leaves the long click unconsumed.
        override fun onItemLongClick(item: ChatRoom): Boolean = false

        // The selected flag is ignored: every select event opens the room through the presenter.
        override fun onItemSelect(item: ChatRoom, selected: Boolean) {
            presenter.onChatRoomClicked(item)
        }
    }

    @ProvidePresenter
    fun providePresenter(): BlockedChatsPresenter {
        // The host activity must implement RouterProvider; any other host fails here with a
        // ClassCastException.
        return BlockedChatsPresenter((activity as RouterProvider).router, repository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Moxy builds the presenter inside super.onCreate through providePresenter, which reads
        // repository; swapping the order would throw UninitializedPropertyAccessException.
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_blocked_chats, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvEmpty = view.findViewById(R.id.tv_empty)

        adapter = ChatRoomsAdapter(activity)
        adapter?.listener = chatRoomClickListener
        view.findViewById<RecyclerView>(R.id.rv_blocked_chats).let {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = adapter
        }
    }

    override fun onDestroyView() {
        // Drops the references to the destroyed views; presenter calls that arrive before the next
        // onViewCreated then do nothing.
        adapter = null
        tvEmpty = null
        super.onDestroyView()
    }

    override fun onChatRooms(items: List<ChatRoom>) {
        adapter?.setItems(items)
        // The empty text shows exactly when the list is empty: 0 rooms gives VISIBLE and 3 rooms
        // gives GONE.
        tvEmpty?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onError(message: ErrorMessage) {
        Toast.makeText(activity, ErrorMessageFactory.create(activity, message), Toast.LENGTH_LONG).show()
    }
}
