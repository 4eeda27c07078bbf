/*
 * Shows one chat room's title, members and creation date, and blocks the room. The room id travels
 * in the fragment arguments into the presenter. The block button asks the presenter, and the
 * presenter calls showConfirmationDialog; the dialog's positive button confirms through
 * onBlockChatConfirmed, and success comes back as onChatBlocked. Data arrives through showData,
 * and every view write is a safe call, so late callbacks after onDestroyView do nothing.
 */
package com.dalvonia.whosthis.presentation.chatdetails

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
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
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.common.error.ErrorMessageFactory

import javax.inject.Inject

/**
 * Shows a chat room's data and lets the user block the room after a confirmation.
 */
class ChatDetailsFragment : MvpAppCompatFragment(), ChatDetailsContract.View {

    companion object {
        /**
         * Shared by newInstance, which writes the room id, and providePresenter, which reads it.
         */
        private const val ARGUMENT_CHAT_ID = "ARGUMENT_CHAT_ID"

        /**
         * Puts the id into the arguments so it survives when the system recreates the fragment.
         */
        fun newInstance(chatId: Long): ChatDetailsFragment {
            val fragment = ChatDetailsFragment()
            fragment.arguments = Bundle().apply {
                putLong(ARGUMENT_CHAT_ID, chatId)
            }
            return fragment
        }
    }

    @Inject
    lateinit var repository: ChatRepository

    @InjectPresenter
    lateinit var presenter: ChatDetailsPresenter

    private var tvChatTitle: TextView? = null
    private var tvChatMembers: TextView? = null
    private var tvCreatedAt: TextView? = null
    private var btnBlockChat: Button? = null

    @ProvidePresenter
    fun providePresenter(): ChatDetailsPresenter {
        // Both missing arguments and a missing key give -1L.
        val chatId = arguments?.getLong(ARGUMENT_CHAT_ID, -1L) ?: -1L
        return ChatDetailsPresenter((activity as RouterProvider).router, repository, chatId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Comes before super.onCreate, where Moxy calls providePresenter and reads repository.
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chat_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvChatTitle = view.findViewById(R.id.tv_chat_title)
        tvChatMembers = view.findViewById(R.id.tv_chat_members)
        tvCreatedAt = view.findViewById(R.id.tv_created_at)
        btnBlockChat = view.findViewById(R.id.btn_block_chat)

        // Only asks the presenter; the block itself waits for the confirmation dialog.
        btnBlockChat?.setOnClickListener { presenter.onBlockChatClicked() }
    }

    override fun onDestroyView() {
        tvChatTitle = null
        tvChatMembers = null
        tvCreatedAt = null
        btnBlockChat = null
        super.onDestroyView()
    }

    override fun showData(chatRoom: ChatRoom) {
        // A null title shows as an empty text.
        tvChatTitle?.text = chatRoom.title ?: ""
        // Each member's label is the first non-null of name, interlocutor_name and titleAlias, and
        // blank labels are dropped. For example, "Ann", then null with interlocutor "Bob", then a
        // blank alias gives "Ann, Bob".
        tvChatMembers?.text = chatRoom.chatUsers
                .map { it.name ?: it.interlocutor_name ?: it.titleAlias }
                .filter { it.isNotBlank() }
                .joinToString(", ")
        // The date is formatted in the device's locale date format and put into a string resource.
        tvCreatedAt?.text = getString(R.string.chat_details_created_at,
                DateFormat.getDateFormat(activity).format(chatRoom.createdAt))
    }

    override fun onChatBlocked() {
        // Disabling the button keeps this screen from asking to block the same room again.
        btnBlockChat?.isEnabled = false
        Toast.makeText(activity, R.string.chat_details_chat_blocked, Toast.LENGTH_SHORT).show()
    }

    override fun showConfirmationDialog() {
        // Only the positive button goes on to block the room through the presenter.
        AlertDialog.Builder(activity)
                .setMessage(R.string.chat_details_block_confirmation)
                .setPositiveButton(R.string.chat_details_block) { _, _ -> presenter.onBlockChatConfirmed() }
                .setNegativeButton(android.R.string.cancel, ConfirmationDialogClickListener)
                .show()
    }

    override fun onError(message: ErrorMessage) {
        Toast.makeText(activity, ErrorMessageFactory.create(activity, message), Toast.LENGTH_LONG).show()
    }
}
