/*
 * Shows the blocked contacts in a list, with an empty-state text when there are none. The fragment
 * is its own row listener, so a tap reaches onItemClick and then the presenter. The presenter gets
 * the host's router and the injected repository, then pushes contacts back through onContacts and
 * errors through onError. Views are held only while the hierarchy exists.
 */
package com.dalvonia.whosthis.presentation.blockedcontacts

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
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.data.repo.contacts.ContactsRepository
import com.dalvonia.whosthis.navigation.RouterProvider
import com.dalvonia.whosthis.presentation.common.adapter.ContactsBlockedAdapter
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnRecyclerEntityClickListener
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.common.error.ErrorMessageFactory

import javax.inject.Inject

/**
 * Lists the blocked contacts; a tap opens the contact's details.
 */
class BlockedContactsFragment : MvpAppCompatFragment(), BlockedContactsContract.View,
        OnRecyclerEntityClickListener<AppContact> {

    companion object {
        fun newInstance() = BlockedContactsFragment()
    }

    /**
     * Injected in onCreate before Moxy calls providePresenter, which passes it on.
     */
    @Inject
    lateinit var contactsRepository: ContactsRepository

    @InjectPresenter
    lateinit var presenter: BlockedContactsPresenter

    private var adapter: ContactsBlockedAdapter? = null
    private var tvEmpty: TextView? = null

    @ProvidePresenter
    fun providePresenter(): BlockedContactsPresenter {
        // Fails with ClassCastException if the host activity is not a RouterProvider.
        return BlockedContactsPresenter((activity as RouterProvider).router, contactsRepository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Has to run before super.onCreate, because that is where the presenter is created from
        // contactsRepository.
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_blocked_contacts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvEmpty = view.findViewById(R.id.tv_empty)

        adapter = ContactsBlockedAdapter(activity)
        // Rows report taps to this fragment, which implements OnRecyclerEntityClickListener.
        adapter?.listener = this
        view.findViewById<RecyclerView>(R.id.rv_blocked_contacts).let {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = adapter
        }
    }

    override fun onDestroyView() {
        // Clears the view references so callbacks from the presenter become no-ops until the view
        // is built again.
        adapter = null
        tvEmpty = null
        super.onDestroyView()
    }

    override fun onItemClick(item: AppContact) {
        presenter.onContactClicked(item)
    }

    /**
     * The list goes to the adapter as given, and its emptiness alone decides whether tv_empty
     * shows.
     */
    override fun onContacts(items: MutableList<AppContact>) {
        adapter?.setItems(items)
        tvEmpty?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onError(message: ErrorMessage) {
        Toast.makeText(activity, ErrorMessageFactory.create(activity, message), Toast.LENGTH_LONG).show()
    }
}
