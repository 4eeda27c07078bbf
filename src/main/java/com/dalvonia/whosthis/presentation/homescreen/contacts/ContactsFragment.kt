/*
 * Shows the contacts list in pages and turns ContactsPresenter calls into list, empty-state,
 * spinner and toast updates. Scroll positions go to the presenter on every scroll event. Pull to
 * refresh, the sync button and each resume ask the presenter to sync. Search input comes from the
 * home screen through ContainerToolbarListener; the bulk selection commands of that interface do
 * nothing here. The adapter exists only while the view does, so results that arrive without a view
 * change nothing.
 */
package com.dalvonia.whosthis.presentation.homescreen.contacts

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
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
import com.dalvonia.whosthis.AppTypes
import com.dalvonia.whosthis.BuildConfig
import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.data.repo.chat.ChatRepository
import com.dalvonia.whosthis.data.repo.contacts.ContactsRepository
import com.dalvonia.whosthis.data.repo.user.UserRepository
import com.dalvonia.whosthis.navigation.RouterProvider
import com.dalvonia.whosthis.presentation.common.adapter.ContactsAdapter
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnRecyclerEntityClickListener
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.common.error.ErrorMessageFactory
import com.dalvonia.whosthis.presentation.homescreen.ContainerToolbarListener
import javax.inject.Inject

/**
 * The contacts tab of the home screen: the paged list of registered contacts, kept in sync with the
 * phone book. A tap starts a chat with a registered contact or invites another one.
 */
class ContactsFragment : MvpAppCompatFragment(), ContactsContract.View, ContainerToolbarListener,
    OnRecyclerEntityClickListener<AppContact> {

    companion object {
        fun newInstance(): ContactsFragment = ContactsFragment()
    }

    @Inject
    lateinit var contactsRepository: ContactsRepository
    @Inject
    lateinit var userRepository: UserRepository
    @Inject
    lateinit var chatRepository: ChatRepository

    @InjectPresenter
    lateinit var presenter: ContactsPresenter

    private var adapter: ContactsAdapter? = null

    @ProvidePresenter
    fun providePresenter(): ContactsPresenter {
        // The cast fails unless the hosting activity implements RouterProvider. The three
        // repositories must already be set, which onCreate ensures by injecting before
        // super.onCreate.
        return ContactsPresenter(
            (activity as RouterProvider).router,
            contactsRepository,
            userRepository,
            chatRepository
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_contacts, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ContactsAdapter(activity).also { it.listener = this }
        val layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recycler).let {
            it.layoutManager = layoutManager
            it.adapter = adapter
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    // Sends the visible row count, the loaded row count and the first visible
                    // position, e.g. 10, 40 and 30 when the last ten of forty rows are on screen.
                    presenter.onScrolled(
                        layoutManager.childCount,
                        layoutManager.itemCount,
                        layoutManager.findFirstVisibleItemPosition()
                    )
                }
            })
        }
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
            .setOnRefreshListener { presenter.syncContacts(force = true) }
        view.findViewById<Button>(R.id.btn_sync).setOnClickListener {
            presenter.syncContacts(updateStatus = true, force = true)
        }
        view.findViewById<Button>(R.id.btn_invite).let {
            it.setOnClickListener { presenter.onInviteClicked() }
            // As in FlavorHomeMenuHandler: this flavor's contacts repository has no contacts to
            // invite, members are invited by a tap on their row
            it.visibility = if (BuildConfig.APP_TYPE == AppTypes.WOICES) View.GONE else View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Does nothing once a sync has completed
        presenter.syncContacts(updateStatus = adapter?.itemCount == 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped with the view, so the fragment holds no adapter while it has no view.
        adapter = null
    }

    /**
     * The spinner follows syncing alone, whatever show is; the text switches between the syncing
     * and the empty wording.
     */
    private fun showEmptyState(show: Boolean, syncing: Boolean = false) {
        view?.findViewById<View>(R.id.empty_state)?.visibility = if (show) View.VISIBLE else View.GONE
        view?.findViewById<View>(R.id.progress)?.visibility = if (syncing) View.VISIBLE else View.GONE
        view?.findViewById<TextView>(R.id.tv_empty)
            ?.setText(if (syncing) R.string.contacts_syncing else R.string.contacts_empty)
    }

    private fun setRefreshing(refreshing: Boolean) {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = refreshing
    }

    override fun onContacts(items: List<AppContact>, page: Int, pageSize: Int) {
        // An empty page 0 means there are no contacts. An empty later page, e.g. page 3 with no
        // items, only ends the list and keeps the empty state hidden.
        showEmptyState(page == 0 && items.isEmpty())
        adapter?.updateItems(items, page, pageSize)
    }

    override fun onFilteredContacts(items: List<AppContact>) {
        // A filter with no matches still hides the empty state; the adapter just shows no rows.
        showEmptyState(false)
        adapter?.updateItems(items)
    }

    override fun onSyncOk() {
        setRefreshing(false)
    }

    override fun onSyncError() {
        setRefreshing(false)
        // Shows the empty state only if nothing is listed; with no adapter the comparison is false
        // and nothing changes.
        if (adapter?.itemCount == 0) showEmptyState(true)
        // Stored results are replayed when the view attaches again: only a live one is told
        if (isResumed) Toast.makeText(context, R.string.contacts_sync_error, Toast.LENGTH_SHORT).show()
    }

    override fun onUserInvitationSent() {
        // Gated like the sync error, so a replayed result shows no toast.
        if (isResumed) Toast.makeText(context, R.string.contacts_invitation_sent, Toast.LENGTH_SHORT).show()
    }

    override fun onNoContacts(isSyncInProcess: Boolean) {
        adapter?.updateItems(emptyList<AppContact>())
        // The spinner and the syncing text appear while a sync is still running; otherwise the
        // plain empty text shows.
        showEmptyState(true, isSyncInProcess)
    }

    override fun hideSpinner() {
        setRefreshing(false)
    }

    override fun onError(message: ErrorMessage) {
        Toast.makeText(context, ErrorMessageFactory.create(context, message), Toast.LENGTH_SHORT).show()
    }

    override fun onItemClick(item: AppContact) {
        presenter.onContactClicked(item)
    }

    // The home screen may pass the search before this tab has its presenter
    override fun onSearchInput(searchInput: String) {
        // Reading the lateinit presenter before it is set throws
        // UninitializedPropertyAccessException, which is caught, so the input is dropped.
        try {
            (ContactsFragmentPresenterProperty(this).get() as ContactsPresenter).onSearchInput(searchInput)
        } catch (e: UninitializedPropertyAccessException) {
        }
    }

    // Contacts are not selected in bulk
    override fun onDeleteSelectedItems() {}

    override fun onSelectAllItems() {}

    override fun onCloseSelection() {}
}
