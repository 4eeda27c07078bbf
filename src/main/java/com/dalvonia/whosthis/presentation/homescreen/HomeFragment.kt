/*
 * Hosts a two-page pager and routes commands between HomePresenter and whichever page is showing.
 * Toolbar clicks and search typing go up to the presenter, which calls back through
 * HomeContract.View. The pass…ToChildFragment methods then forward those calls to the current page
 * through currentTab(). Pages report the other way: selection counts and selection-bar requests
 * arrive through SelectedItemsListener and go on to the presenter, and the unread count arrives
 * through CounterResfreshListener. The tabs array and unreadChats hold the state shared by the
 * pager, these routes and view recreation.
 */
package com.dalvonia.whosthis.presentation.homescreen

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dalvonia.whosthis.App
import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.repo.user.UserRepository
import com.dalvonia.whosthis.navigation.RouterProvider
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.common.error.ErrorMessageFactory
import com.dalvonia.whosthis.presentation.common.views.SwipeControlViewPager
import com.dalvonia.whosthis.presentation.homescreen.chatrooms.ChatRoomsFragment
import com.dalvonia.whosthis.presentation.homescreen.contacts.ContactsFragment
import com.dalvonia.whosthis.utils.onEdit
import javax.inject.Inject

/**
 * Home screen: the contacts and chats tabs, the search bar and the selection bar, whose commands go
 * to the tab on screen.
 */
class HomeFragment : MvpAppCompatFragment(), HomeContract.View, SelectedItemsListener,
    CounterResfreshListener {

    companion object {
        private const val ARGUMENT_SELECT_CHATS_TAB = "ARGUMENT_SELECT_CHATS_TAB"
        /**
         * Pager positions used by the tabs array, getCount and both tab buttons, so another tab
         * needs another index and a larger array.
         */
        private const val TAB_CONTACTS = 0
        private const val TAB_CHATS = 1

        fun newInstance(selectChatsTab: Boolean): HomeFragment {
            val fragment = HomeFragment()
            // The flag travels in the arguments bundle, so it survives recreation;
            // providePresenter reads it back and uses false when there are no arguments.
            fragment.arguments = Bundle().apply { putBoolean(ARGUMENT_SELECT_CHATS_TAB, selectChatsTab) }
            return fragment
        }
    }

    @Inject
    lateinit var repository: UserRepository

    @InjectPresenter
    lateinit var presenter: HomePresenter

    // The tab fragments as the pager created or found them, by position
    private val tabs = arrayOfNulls<Fragment>(2)
    /**
     * Last unread count a tab reported. It is kept outside the view so onViewCreated can rebuild
     * the chats button label after the view is recreated.
     */
    private var unreadChats = 0

    @ProvidePresenter
    fun providePresenter(): HomePresenter {
        // The cast throws unless the hosting activity implements RouterProvider.
        return HomePresenter(
            (activity as RouterProvider).router,
            repository,
            arguments?.getBoolean(ARGUMENT_SELECT_CHATS_TAB) ?: false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate because the base class builds the presenter there,
        // and providePresenter reads repository.
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = view!!.findViewById<SwipeControlViewPager>(R.id.pager)
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            // Two pages, equal to the size of the tabs array.
            override fun getCount() = tabs.size

            override fun getItem(position: Int): Fragment =
                if (position == TAB_CHATS) ChatRoomsFragment.newInstance() else ContactsFragment.newInstance()

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Records the page whether the pager just built it with getItem or found the
                // existing one in childFragmentManager after a restore, so tabs points at the live
                // instances.
                return super.instantiateItem(container, position).also { tabs[position] = it as Fragment }
            }
        }
        val tabContacts = view.findViewById<Button>(R.id.btn_tab_contacts)
        val tabChats = view.findViewById<Button>(R.id.btn_tab_chats)
        tabContacts.setOnClickListener { pager.currentItem = TAB_CONTACTS }
        tabChats.setOnClickListener { pager.currentItem = TAB_CHATS }
        // The button of the tab on screen is disabled
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabContacts.isEnabled = position != TAB_CONTACTS
                tabChats.isEnabled = position != TAB_CHATS
            }
        })
        // onPageSelected does not fire for the page shown at start, so the initial enabled state
        // is set here.
        tabContacts.isEnabled = pager.currentItem != TAB_CONTACTS
        tabChats.isEnabled = pager.currentItem != TAB_CHATS
        // A click on the search toggle goes to onSearchBackPressed; checkSearchButton sets the
        // toggle's checked state from the presenter side.
        view.findViewById<ToggleButton>(R.id.btn_search).setOnClickListener { presenter.onSearchBackPressed() }
        view.findViewById<EditText>(R.id.et_search).onEdit { presenter.onSearchInput(it) }
        view.findViewById<Button>(R.id.btn_select_all).setOnClickListener { presenter.onSelectAllItemsClick() }
        view.findViewById<Button>(R.id.btn_delete_selected).setOnClickListener { presenter.onDeleteSelectedItemsClick() }
        view.findViewById<Button>(R.id.btn_close_selection).setOnClickListener { presenter.onCloseSelectionClick() }
        // Redraws the chats label from the stored count, e.g. a stored 3 gives the
        // home_tab_chats_count text with 3.
        refreshCounter(unreadChats)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.menu_home, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The handler returns true when it recognised the item; otherwise the base class gets the
        // item. A null item passes a null id.
        return FlavorHomeMenuHandler.handleMenuClick(
            item?.itemId,
            onSettings = { presenter.onSettingsClick() },
            onLogout = { presenter.onLogoutClick() },
            onInvite = { presenter.onInviteContactsClick() },
            onDelete = { presenter.onDeleteClick() }
        ) || super.onOptionsItemSelected(item)
    }

    /**
     * Null while there is no view, so each view command below that uses it does nothing before
     * onCreateView or after onDestroyView.
     */
    private fun <T : View> find(id: Int): T? = view?.findViewById(id)

    // The tab on screen, once the pager has made it. Selection commands replayed while the view
    // attaches again (before it is resumed) are not the user's and go nowhere.
    private fun currentTab(): ContainerToolbarListener? {
        val pager = find<SwipeControlViewPager>(R.id.pager) ?: return null
        if (!isResumed) return null
        // Also null when the page at this position has not been instantiated yet or is not a
        // ContainerToolbarListener.
        return tabs[pager.currentItem] as? ContainerToolbarListener
    }

    override fun showLogoutConfirmation() {
        // The positive button reports confirmation to the presenter; cancel only dismisses.
        AlertDialog.Builder(context)
            .setMessage(R.string.home_logout_confirmation)
            .setPositiveButton(R.string.home_menu_logout) { _, _ -> presenter.onLogoutConfirmed() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun showDeleteConfirmation() {
        AlertDialog.Builder(context)
            .setMessage(R.string.home_delete_confirmation)
            .setPositiveButton(R.string.home_menu_delete) { _, _ -> presenter.onDeleteConfirmed() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun showSearch(show: Boolean) {
        find<EditText>(R.id.et_search)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun passSearchInputToChildFragment(searchInput: String) {
        // Dropped when there is no current tab, for the reasons given at currentTab.
        currentTab()?.onSearchInput(searchInput)
    }

    override fun checkSearchButton(check: Boolean) {
        find<ToggleButton>(R.id.btn_search)?.isChecked = check
    }

    override fun clearSearchInput() {
        find<EditText>(R.id.et_search)?.setText("")
    }

    override fun showDeleteItems(show: Boolean) {
        // The selection bar replaces the tab bar and swiping is turned off. The pager therefore
        // stays on the page that started the selection, and the later select-all, delete and close
        // commands reach that same page.
        find<View>(R.id.selection_bar)?.visibility = if (show) View.VISIBLE else View.GONE
        find<View>(R.id.tabs_bar)?.visibility = if (show) View.GONE else View.VISIBLE
        find<SwipeControlViewPager>(R.id.pager)?.setSwipeEnabled(!show)
    }

    override fun updateSelectedItemsCount(count: Int) {
        // Formats the count into the label, e.g. 2 gives home_selected_count with 2.
        find<TextView>(R.id.tv_selected_count)?.text = getString(R.string.home_selected_count, count)
    }

    override fun passDeleteSelectedItemToChildFragment() {
        currentTab()?.onDeleteSelectedItems()
    }

    override fun passSelectAllItemsToChildFragment() {
        currentTab()?.onSelectAllItems()
    }

    override fun passCloseSelectItemsToChildFragment() {
        currentTab()?.onCloseSelection()
    }

    override fun switchToChatsTab() {
        // Skipped when there is no view.
        find<SwipeControlViewPager>(R.id.pager)?.currentItem = TAB_CHATS
    }

    override fun onError(message: ErrorMessage) {
        // The toast text is built from the ErrorMessage by ErrorMessageFactory.
        Toast.makeText(context, ErrorMessageFactory.create(context, message), Toast.LENGTH_SHORT).show()
    }

    override fun onItemsSelected(amount: Int) {
        // A tab's selection count goes to the presenter rather than straight to the selection bar.
        presenter.onItemsSelected(amount)
    }

    override fun onShowSelectionRequested(show: Boolean) {
        presenter.onShowSelectionRequested(show)
    }

    override fun refreshCounter(count: Int) {
        // Stored first so the label can be rebuilt after view recreation; the text update is
        // skipped if there is no view. Zero or less shows the plain label: 0 gives home_tab_chats,
        // 4 gives home_tab_chats_count with 4.
        unreadChats = count
        find<Button>(R.id.btn_tab_chats)?.text =
            if (count > 0) getString(R.string.home_tab_chats_count, count) else getString(R.string.home_tab_chats)
    }
}
