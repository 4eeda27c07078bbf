/*
 * Shows one contact and blocks or unblocks it. The id, blocked and active flags and the
 * interlocutor name travel in the arguments into the presenter. The block and unblock buttons ask
 * the presenter. The presenter opens the matching confirmation dialog, whose positive button
 * confirms the action. The result comes back as onContactBlocked or onContactUnblocked, and each
 * switches the buttons and shows a toast. The view fields are cleared in onDestroyView, and every
 * write goes through a safe call, so late callbacks do nothing.
 */
package com.dalvonia.whosthis.presentation.contactdetails

import android.os.Bundle
import android.support.v7.app.AlertDialog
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
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.data.repo.contacts.ContactsRepository
import com.dalvonia.whosthis.navigation.RouterProvider
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.common.error.ErrorMessageFactory

import javax.inject.Inject

/**
 * Shows a contact and blocks or unblocks it after a confirmation.
 */
class ContactDetailsFragment : MvpAppCompatFragment(), ContactDetailsContract.View {

    companion object {
        /**
         * Each key is written by newInstance and read by providePresenter; the two must stay in
         * step.
         */
        private const val ARGUMENT_ID = "ARGUMENT_ID"
        private const val ARGUMENT_IS_BLOCKED = "ARGUMENT_IS_BLOCKED"
        private const val ARGUMENT_IS_ACTIVE = "ARGUMENT_IS_ACTIVE"
        private const val ARGUMENT_INTERLOCUTOR_NAME = "ARGUMENT_INTERLOCUTOR_NAME"

        /**
         * params.interlocatorName is stored under ARGUMENT_INTERLOCUTOR_NAME.
         */
        fun newInstance(params: ContactDetailsContract.Params): ContactDetailsFragment {
            val fragment = ContactDetailsFragment()
            fragment.arguments = Bundle().apply {
                putLong(ARGUMENT_ID, params.id)
                putBoolean(ARGUMENT_IS_BLOCKED, params.isBlocked)
                putBoolean(ARGUMENT_IS_ACTIVE, params.isActive)
                putString(ARGUMENT_INTERLOCUTOR_NAME, params.interlocatorName)
            }
            return fragment
        }
    }

    @Inject
    lateinit var repository: ContactsRepository

    @InjectPresenter
    lateinit var presenter: ContactDetailsPresenter

    private var tvContactName: TextView? = null
    private var tvContactPhone: TextView? = null
    private var btnBlock: Button? = null
    private var btnUnblock: Button? = null

    @ProvidePresenter
    fun providePresenter(): ContactDetailsPresenter {
        // Missing arguments fall back to an empty Bundle, so the defaults apply: id -1, both flags
        // false, and an empty name.
        val args = arguments ?: Bundle()
        return ContactDetailsPresenter(
                (activity as RouterProvider).router,
                repository,
                args.getLong(ARGUMENT_ID, -1L),
                args.getBoolean(ARGUMENT_IS_BLOCKED, false),
                args.getBoolean(ARGUMENT_IS_ACTIVE, false),
                args.getString(ARGUMENT_INTERLOCUTOR_NAME) ?: ""
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Has to precede super.onCreate, where the presenter is built from repository.
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_contact_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvContactName = view.findViewById(R.id.tv_contact_name)
        tvContactPhone = view.findViewById(R.id.tv_contact_phone)
        btnBlock = view.findViewById(R.id.btn_block)
        btnUnblock = view.findViewById(R.id.btn_unblock)

        // Both buttons only ask the presenter; nothing changes until a dialog is confirmed.
        btnBlock?.setOnClickListener { presenter.onBlockContactClicked() }
        btnUnblock?.setOnClickListener { presenter.onOnUnblockClicked() }
    }

    override fun onDestroyView() {
        tvContactName = null
        tvContactPhone = null
        btnBlock = null
        btnUnblock = null
        super.onDestroyView()
    }

    override fun showData(contact: AppContact) {
        // The title is used unless it is null or blank; otherwise the name shows.
        tvContactName?.text = if (contact.title.isNullOrBlank()) contact.name else contact.title
        // A blank formatted phone falls back to the raw phone.
        tvContactPhone?.text = if (contact.phoneFormatted.isBlank()) contact.phone else contact.phoneFormatted
    }

    override fun setBlocked(blocked: Boolean) {
        // Exactly one of the two buttons is visible: blocked shows unblock, and unblocked shows
        // block.
        btnBlock?.visibility = if (blocked) View.GONE else View.VISIBLE
        btnUnblock?.visibility = if (blocked) View.VISIBLE else View.GONE
    }

    override fun showLockConfirmationDialog() {
        // Only the positive button reaches the presenter, through onBlockContactConfirmed.
        AlertDialog.Builder(activity)
                .setMessage(R.string.contact_details_block_confirmation)
                .setPositiveButton(R.string.contact_details_block) { _, _ -> presenter.onBlockContactConfirmed() }
                .setNegativeButton(android.R.string.cancel, ContactDetailsFragmentLockConfirmationListener)
                .show()
    }

    override fun onContactBlocked() {
        // Reuses setBlocked, so the buttons switch at once and do not wait for fresh data.
        setBlocked(true)
        Toast.makeText(activity, R.string.contact_details_contact_blocked, Toast.LENGTH_SHORT).show()
    }

    override fun showUnblockConfirmationDialog() {
        // Mirrors the block dialog; the positive button calls onUnblockConfirmed.
        AlertDialog.Builder(activity)
                .setMessage(R.string.contact_details_unblock_confirmation)
                .setPositiveButton(R.string.contact_details_unblock) { _, _ -> presenter.onUnblockConfirmed() }
                .setNegativeButton(android.R.string.cancel, ContactDetailsFragmentLockConfirmationListener)
                .show()
    }

    override fun onContactUnblocked() {
        // Switches the buttons back to the unblocked state before the toast.
        setBlocked(false)
        Toast.makeText(activity, R.string.contact_details_contact_unblocked, Toast.LENGTH_SHORT).show()
    }

    override fun showRemovedUserError() {
        // Shown as a long toast; the buttons are left as they are.
        Toast.makeText(activity, R.string.contact_details_user_removed, Toast.LENGTH_LONG).show()
    }

    override fun onError(message: ErrorMessage) {
        Toast.makeText(activity, ErrorMessageFactory.create(activity, message), Toast.LENGTH_LONG).show()
    }
}
