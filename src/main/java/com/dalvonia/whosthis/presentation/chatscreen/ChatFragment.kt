/*
 * Shows one chat: its messages, an input bar, and a bar for unblocking when the chat is blocked.
 * The room id and blocked flag travel in the arguments into the presenter, together with the
 * router, the repository and the notification helper. Typing, send, info and unblock actions go to
 * the presenter. The presenter drives the screen back through the ChatContract.View methods. Those
 * methods look their views up through find, which gives null once the view is gone. onPause asks
 * the presenter to cache the room.
 */
package com.dalvonia.whosthis.presentation.chatscreen

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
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
import com.dalvonia.whosthis.notification.NotificationHelper
import com.dalvonia.whosthis.presentation.common.adapter.ChatAdapter
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnRecyclerEntityClickListener
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.common.error.ErrorMessageFactory
import com.dalvonia.whosthis.utils.onEdit
import javax.inject.Inject

/**
 * One chat: its messages with day separators, the input, and the unblock bar of a blocked chat.
 * A tap on a message that failed to send sends it again.
 */
class ChatFragment : MvpAppCompatFragment(), ChatContract.View, OnRecyclerEntityClickListener<Message> {

    companion object {
        /**
         * Read both by the chatId getter and by isCurrentChat, not only when the presenter is
         * built.
         */
        private const val ARGUMENT_CHAT_ID = "ARGUMENT_CHAT_ID"
        private const val ARGUMENT_IS_BLOCKED = "ARGUMENT_IS_BLOCKED"

        /**
         * Both values go into the arguments, so they survive when the fragment is recreated.
         */
        fun newInstance(params: ChatContract.Params): ChatFragment {
            val fragment = ChatFragment()
            fragment.arguments = Bundle().apply {
                putLong(ARGUMENT_CHAT_ID, params.chatId)
                putBoolean(ARGUMENT_IS_BLOCKED, params.isBlocked)
            }
            return fragment
        }
    }

    /**
     * Both injected fields have to be set before super.onCreate, where Moxy calls
     * providePresenter.
     */
    @Inject
    lateinit var chatRepository: ChatRepository
    @Inject
    lateinit var notificationsHelper: NotificationHelper

    @InjectPresenter
    lateinit var presenter: ChatPresenter

    private var adapter: ChatAdapter? = null

    /**
     * Read again from the arguments on each access; missing arguments or a missing key give -1.
     */
    private val chatId: Long
        get() = arguments?.getLong(ARGUMENT_CHAT_ID, -1) ?: -1

    @ProvidePresenter
    fun providePresenter(): ChatPresenter {
        // A missing blocked flag means the chat is treated as not blocked.
        return ChatPresenter(
            (activity as RouterProvider).router,
            chatRepository,
            chatId,
            arguments?.getBoolean(ARGUMENT_IS_BLOCKED) ?: false,
            notificationsHelper
        )
    }

    /**
     * Compares with the argument id: a fragment opened for room 42 answers true only for 42.
     */
    fun isCurrentChat(chatId: Long): Boolean = chatId == this.chatId

    override fun onCreate(savedInstanceState: Bundle?) {
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_chat, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment becomes the row listener, so a tap on a message goes to onItemClick.
        adapter = ChatAdapter(activity).also { it.listener = this }
        view!!.findViewById<RecyclerView>(R.id.recycler).let {
            // With stackFromEnd the rows fill from the bottom, so a short chat sits next to the
            // input bar.
            it.layoutManager = LinearLayoutManager(activity).apply { stackFromEnd = true }
            it.adapter = adapter
        }
        val input = view.findViewById<EditText>(R.id.et_message)
        // Typing events are sent only for non-empty text, so clearing the field sends none.
        input.onEdit { if (it.isNotEmpty()) presenter.sendTypingEvent() }
        // Sends the raw field text; clearing the field is left to the presenter through
        // clearEditText.
        view.findViewById<Button>(R.id.btn_send).setOnClickListener { presenter.sendMessage(input.text.toString()) }
        view.findViewById<Button>(R.id.btn_info).setOnClickListener { presenter.onInfoClicked() }
        view.findViewById<Button>(R.id.btn_unblock).setOnClickListener { presenter.onUnblockClicked() }
    }

    override fun onPause() {
        // Keeps the room as read when leaving it
        presenter.cacheChatroom()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the adapter exists for the whole teardown in the superclass.
        adapter = null
    }

    /**
     * Looks the view up by id on each call and gives null when there is no view, so the view
     * methods below are no-ops then.
     */
    private fun <T : View> find(id: Int): T? = view?.findViewById(id)

    override fun clearEditText() {
        find<EditText>(R.id.et_message)?.setText("")
    }

    override fun onChatRoomTitle(chatRoom: ChatRoom) {
        find<TextView>(R.id.tv_title)?.text = chatRoom.title
    }

    override fun onMessages(items: List<Message>, scrollToBottom: Boolean) {
        // Without a view the update is dropped here; the adapter is not touched.
        if (view == null) return
        adapter?.updateItems(items)
        ChatFragmentOnMessagesScroll(this, scrollToBottom).invoke()
    }

    override fun tryToScrollToBottom() {
        if (view != null) ChatFragmentOnMessagesScroll(this, true).invoke()
    }

    override fun setBlocked(blocked: Boolean) {
        // The input bar and the blocked bar are shown alternately, never both.
        find<View>(R.id.input_bar)?.visibility = if (blocked) View.GONE else View.VISIBLE
        find<View>(R.id.blocked_bar)?.visibility = if (blocked) View.VISIBLE else View.GONE
    }

    override fun showConfirmationDialog() {
        AlertDialog.Builder(context)
            .setMessage(R.string.chat_unblock_confirmation)
            .setPositiveButton(R.string.chat_unblock) { _, _ -> presenter.onUnblockConfirmed() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    // Stored results are replayed when the view attaches again: only a live one is told
    override fun onChatRoomUnblocked() {
        if (isResumed) Toast.makeText(context, R.string.chat_unblocked, Toast.LENGTH_SHORT).show()
    }

    override fun showNotActiveContactError() {
        Toast.makeText(context, R.string.chat_not_active_contact, Toast.LENGTH_SHORT).show()
    }

    override fun checkConnection() {
        // If the service is missing or not a ConnectivityManager, the chat counts as disconnected.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // The comparison with true turns a null network info into false.
        val connected = manager?.activeNetworkInfo?.isConnected == true
        find<View>(R.id.tv_no_connection)?.visibility = if (connected) View.GONE else View.VISIBLE
    }

    override fun onError(message: ErrorMessage) {
        Toast.makeText(context, ErrorMessageFactory.create(context, message), Toast.LENGTH_SHORT).show()
    }

    override fun onItemClick(item: Message) {
        // A tapped message goes to the presenter to be sent again.
        presenter.resendMessage(item)
    }
}
