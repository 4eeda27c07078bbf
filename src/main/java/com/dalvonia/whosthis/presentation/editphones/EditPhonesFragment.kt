/*
 * Lists contacts with phone numbers to correct. A tap on a row opens a dialog for its number, then
 * resend or skip ends the flow. The contacts travel as a parcelable list in the arguments into the
 * presenter. The presenter pushes them back through onContacts and reports through
 * onInvalidContactsFound whether any are still invalid. Row clicks come from a RecyclerView attach
 * listener, which is added in onViewCreated and removed in onDestroyView.
 */
package com.dalvonia.whosthis.presentation.editphones

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dalvonia.whosthis.App
import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.navigation.RouterProvider
import com.dalvonia.whosthis.presentation.common.adapter.ContactsEditAdapter
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.common.error.ErrorMessageFactory

/**
 * Lists the contacts whose numbers are not valid international ones; a tap edits a number, then
 * the invitations are sent again or skipped.
 */
class EditPhonesFragment : MvpAppCompatFragment(), EditPhonesContract.View {

    companion object {
        /**
         * Written by newInstance and read back by providePresenter.
         */
        private const val ARGUMENT_INVALID_PHONES = "ARGUMENT_INVALID_PHONES"

        fun newInstance(params: EditPhonesContract.Params): EditPhonesFragment {
            val fragment = EditPhonesFragment()
            fragment.arguments = Bundle().apply {
                // The list has to be an ArrayList of Parcelable contacts to go into the Bundle.
                putParcelableArrayList(ARGUMENT_INVALID_PHONES, params.invalidPhones)
            }
            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: EditPhonesPresenter

    private var adapter: ContactsEditAdapter? = null
    private var rvContacts: RecyclerView? = null
    private var tvInvalidFound: TextView? = null

    /**
     * The edit rows have no click handler of their own, so each attached row gets one here.
     */
    private val rowClickAttacher = object : RecyclerView.OnChildAttachStateChangeListener {
        // A click listener is set on each row as it attaches, so rows that are recycled or created
        // later get one too.
        override fun onChildViewAttachedToWindow(view: View) {
            view.setOnClickListener {
                // The position is looked up at click time. If the RecyclerView is gone or the row
                // is no longer bound, the result is NO_POSITION and the click is ignored.
                val position = rvContacts?.getChildAdapterPosition(view) ?: RecyclerView.NO_POSITION
                if (position != RecyclerView.NO_POSITION) {
                    // If the adapter is gone or has no item at that position, no dialog opens.
                    adapter?.getItem(position)?.let { showEditDialog(it, position) }
                }
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            // Detached rows lose their listener, so they stop holding this fragment.
            view.setOnClickListener(null)
        }
    }

    @ProvidePresenter
    fun providePresenter(): EditPhonesPresenter {
        // Missing arguments give an empty list rather than failing.
        val contacts = arguments?.getParcelableArrayList<AppContact>(ARGUMENT_INVALID_PHONES) ?: arrayListOf<AppContact>()
        return EditPhonesPresenter((activity as RouterProvider).router, contacts)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_phones, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvInvalidFound = view.findViewById(R.id.tv_invalid_found)

        adapter = ContactsEditAdapter(activity)
        rvContacts = view.findViewById(R.id.rv_contacts)
        rvContacts?.layoutManager = LinearLayoutManager(activity)
        rvContacts?.adapter = adapter
        // Must come after the adapter is set, so positions of the attached rows resolve against
        // it.
        rvContacts?.addOnChildAttachStateChangeListener(rowClickAttacher)

        view.findViewById<View>(R.id.btn_resend).setOnClickListener { presenter.onResendClicked() }
        view.findViewById<View>(R.id.btn_skip).setOnClickListener { presenter.onSkipClicked() }
    }

    override fun onDestroyView() {
        // Removed before the RecyclerView reference is dropped; afterwards it could not be
        // reached.
        rvContacts?.removeOnChildAttachStateChangeListener(rowClickAttacher)
        rvContacts = null
        adapter = null
        tvInvalidFound = null
        super.onDestroyView()
    }

    private fun showEditDialog(contact: AppContact, position: Int) {
        // The field is built in code for each dialog and prefilled with the contact's current
        // number.
        val input = EditText(activity)
        input.id = android.R.id.edit
        // Opens the phone-number keyboard.
        input.inputType = InputType.TYPE_CLASS_PHONE
        input.setText(contact.phone)
        AlertDialog.Builder(activity)
                .setTitle(contact.name)
                .setView(input)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    presenter.onContactEdited(contact, input.text.toString())
                    // Rebinds only the tapped row, at the position captured when the dialog
                    // opened.
                    adapter?.notifyItemChanged(position)
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    override fun onContacts(items: List<AppContact>) {
        adapter?.setItems(items)
    }

    override fun onInvalidContactsFound(found: Boolean) {
        // Chooses one of two status strings; found means invalid contacts remain.
        tvInvalidFound?.setText(if (found) R.string.edit_phones_invalid_found else R.string.edit_phones_all_valid)
    }

    override fun onError(message: ErrorMessage) {
        // Long toast with the text that ErrorMessageFactory resolves.
        Toast.makeText(activity, ErrorMessageFactory.create(activity, message), Toast.LENGTH_LONG).show()
    }
}
