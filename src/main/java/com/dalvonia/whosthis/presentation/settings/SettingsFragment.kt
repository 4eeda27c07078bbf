/*
 * The settings screen shows the user's phone number and two switches, notifications and PIN lock,
 * plus two buttons that open blocked chats and blocked contacts. Every user action goes to
 * SettingsPresenter, which is built with the router from the RouterProvider host, the injected
 * UserRepository and the injected SettingsRepository. The presenter sets the switches and the
 * number through setPhoneNumber, checkNotificationsSwitch and checkPassCodeSwitch. The PIN switch
 * never keeps a tap by itself; it shows a new state only when the presenter reports one.
 */
package com.dalvonia.whosthis.presentation.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dalvonia.whosthis.App
import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.repo.settings.SettingsRepository
import com.dalvonia.whosthis.data.repo.user.UserRepository
import com.dalvonia.whosthis.navigation.RouterProvider
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.common.error.ErrorMessageFactory

import javax.inject.Inject

class SettingsFragment : MvpAppCompatFragment(), SettingsContract.View {

    companion object {
        fun newInstance() = SettingsFragment()
    }

    /**
     * Both repositories are injected in onCreate, before super creates the presenter, and are used
     * only in providePresenter.
     */
    @Inject
    lateinit var repository: UserRepository

    @Inject
    lateinit var pinRepo: SettingsRepository

    @InjectPresenter
    lateinit var presenter: SettingsPresenter

    private var tvPhoneNumber: TextView? = null
    private var swNotifications: Switch? = null
    private var swPinCode: Switch? = null

    @ProvidePresenter
    fun providePresenter(): SettingsPresenter {
        // The host activity must implement RouterProvider, or this cast throws.
        return SettingsPresenter((activity as RouterProvider).router, repository, pinRepo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvPhoneNumber = view.findViewById(R.id.tv_phone_number)
        swNotifications = view.findViewById(R.id.sw_notifications)
        swPinCode = view.findViewById(R.id.sw_pin_code)

        // Click listeners, not checked-change ones, so the presenter's own updates are not echoed
        // back to it.
        swNotifications?.setOnClickListener {
            // A switch toggles itself before it calls its click listener, so isChecked is already
            // the state the user chose.
            presenter.onNotificationsCheck(swNotifications?.isChecked ?: false)
        }
        swPinCode?.setOnClickListener {
            // check is the state the user asked for. For example, a tap on a switch that is off
            // gives check true; the switch is set back to off and the presenter is asked to turn
            // the PIN on.
            val check = swPinCode?.isChecked ?: false
            // The switch keeps the stored state until the lock screen reports a change.
            swPinCode?.isChecked = !check
            presenter.onPinCodeCheck(check)
        }
        // These buttons are looked up without a null check and are not kept as fields, since
        // nothing touches them after the click is set.
        view.findViewById<View>(R.id.btn_blocked_chats).setOnClickListener { presenter.onBlockedChatsClick() }
        view.findViewById<View>(R.id.btn_blocked_contacts).setOnClickListener { presenter.onBlockedContactsClick() }
    }

    /**
     * The references are cleared before super, so nothing touches the views after they are torn
     * down.
     */
    override fun onDestroyView() {
        tvPhoneNumber = null
        swNotifications = null
        swPinCode = null
        super.onDestroyView()
    }

    override fun setPhoneNumber(phone: String) {
        tvPhoneNumber?.text = phone
    }

    override fun checkPassCodeSwitch(check: Boolean) {
        // Through this call the PIN switch shows the state the presenter reports after the lock
        // screen.
        swPinCode?.isChecked = check
    }

    override fun checkNotificationsSwitch(check: Boolean) {
        swNotifications?.isChecked = check
    }

    override fun onError(message: ErrorMessage) {
        // ErrorMessageFactory turns the ErrorMessage into text using the activity; the toast stays
        // up for the long duration.
        Toast.makeText(activity, ErrorMessageFactory.create(activity, message), Toast.LENGTH_LONG).show()
    }
}
