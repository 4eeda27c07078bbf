/*
 * Lists contacts with check boxes always shown and passes selection, search, scroll, refresh and
 * Done clicks to InvitePresenter. The presenter answers through InviteContract.View: pages of
 * contacts either replace the list or are appended, and the Done button is shown and enabled. A
 * confirmation dialog sends the invitations, and the outcome comes back as a toast or an error
 * dialog. clearSelectedItems unchecks rows in place by phone number, and the adapter lives only
 * while the view does.
 */
package com.dalvonia.whosthis.presentation.invite

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dalvonia.whosthis.App
import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.data.repo.contacts.ContactsRepository
import com.dalvonia.whosthis.navigation.RouterProvider
import com.dalvonia.whosthis.presentation.common.adapter.ContactsInviteAdapter
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnEditModeEntityClickListener
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.common.error.ErrorMessageFactory
import com.dalvonia.whosthis.utils.onEdit
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import javax.inject.Inject

/**
 * Picks contacts who are not registered and sends them invitations. Invalid numbers go to the edit
 * phones screen first, whose result the presenter takes.
 */
class InviteFragment : MvpAppCompatFragment(), InviteContract.View, OnEditModeEntityClickListener<AppContact> {

    companion object {
        fun newInstance(): InviteFragment = InviteFragment()
    }

    @Inject
    lateinit var repository: ContactsRepository
    @Inject
    lateinit var phoneUtil: PhoneNumberUtil

    @InjectPresenter
    lateinit var presenter: InvitePresenter

    // Rows always show their check box
    override val editMode: Boolean = true

    private var adapter: ContactsInviteAdapter? = null

    @ProvidePresenter
    fun providePresenter(): InvitePresenter {
        // Needs a RouterProvider activity plus the injected repository and phone utility, which
        // onCreate injects before super.onCreate builds the presenter.
        return InvitePresenter((activity as RouterProvider).router, repository, phoneUtil)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_invite, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ContactsInviteAdapter(activity).also { it.listener = this }
        val layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recycler).let {
            it.layoutManager = layoutManager
            it.adapter = adapter
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    // Reports the visible rows, the loaded rows and the first visible position on
                    // each scroll event.
                    presenter.onScrolled(
                        layoutManager.childCount,
                        layoutManager.itemCount,
                        layoutManager.findFirstVisibleItemPosition()
                    )
                }
            })
        }
        // A swipe passes true to refreshContacts; a resume calls it without arguments.
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener { presenter.refreshContacts(true) }
        view.findViewById<EditText>(R.id.et_search).onEdit { presenter.onSearchInput(it) }
        view.findViewById<Button>(R.id.btn_done).setOnClickListener { presenter.onDoneClicked() }
    }

    override fun onResume() {
        super.onResume()
        // Does nothing once a sync has completed
        presenter.refreshContacts()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }

    private fun setRefreshing(refreshing: Boolean) {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = refreshing
    }

    override fun onContacts(items: List<AppContact>, page: Int, pageSize: Int, clear: Boolean) {
        setRefreshing(false)
        // When clear is true the list is replaced; otherwise the page is appended. page and
        // pageSize are not read here. In both cases the pull spinner stops.
        if (clear) adapter?.updateItems(items) else adapter?.addAll(items)
    }

    override fun onFilteredContacts(items: List<AppContact>) {
        adapter?.updateItems(items)
    }

    override fun onSyncOk() {
        setRefreshing(false)
    }

    override fun onSyncError() {
        setRefreshing(false)
        // Stored results are replayed when the view attaches again: only a live one is told
        if (isResumed) Toast.makeText(context, R.string.invite_sync_error, Toast.LENGTH_SHORT).show()
    }

    override fun onInviteOk(amount: Int) {
        // The count goes into the text, e.g. 3 gives invite_ok with 3.
        Toast.makeText(context, getString(R.string.invite_ok, amount), Toast.LENGTH_SHORT).show()
    }

    override fun onInviteError(failedNumbers: List<String>) {
        // Each failed number gets its own line, so two failures give two lines. The only button is
        // OK, which dismisses the dialog.
        AlertDialog.Builder(context)
            .setTitle(R.string.invite_error_title)
            .setMessage(failedNumbers.joinToString("\n"))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun showConfirmationDialog(size: Int) {
        // size goes into the message. The send button confirms through the presenter, while cancel
        // gets InviteFragmentConfirmationListener.
        AlertDialog.Builder(context)
            .setMessage(getString(R.string.invite_confirmation, size))
            .setPositiveButton(R.string.invite_send) { _, _ -> presenter.onSendInvitationsConfirmed() }
            .setNegativeButton(android.R.string.cancel, InviteFragmentConfirmationListener)
            .show()
    }

    override fun clearSelectedItems(previouslySelected: Map<String, AppContact>) {
        // Skipped while there is no view.
        val adapter = adapter ?: return
        // Rows are matched by phoneInternational against the map keys, and only matches are
        // unchecked and rebound with the deselect payload. For example, two keys in a list of
        // fifty rebind two rows. The flag is changed on the adapter's own contact objects.
        adapter.items.forEachIndexed { index, contact ->
            if (previouslySelected.containsKey(contact.phoneInternational)) {
                contact.selected = false
                adapter.notifyItemChanged(index, ContactsInviteAdapter.PAYLOAD_DESELECT)
            }
        }
    }

    override fun showDoneButton(show: Boolean) {
        // Showing and enabling are separate calls, so the button can be visible but disabled.
        view?.findViewById<View>(R.id.btn_done)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun enableDoneButton(enable: Boolean) {
        view?.findViewById<View>(R.id.btn_done)?.isEnabled = enable
    }

    override fun onError(message: ErrorMessage) {
        Toast.makeText(context, ErrorMessageFactory.create(context, message), Toast.LENGTH_SHORT).show()
    }

    override fun onItemSelect(item: AppContact, selected: Boolean) {
        // Passes the contact with its new check state.
        presenter.onItemSelected(item, selected)
    }

    /**
     * Returns false, so the long press is not reported as handled.
     */
    override fun onItemLongClick(item: AppContact): Boolean = false
}
