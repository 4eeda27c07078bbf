/*
 * The lock type travels in the arguments bundle from newInstance to providePresenter, which builds
 * the presenter with it. The presenter then drives the screen through showEnterNewPassCode,
 * showPinConfirmation and showEnterOldPass. Each of these retitles the screen and empties the
 * field for the next entry. A PIN of full length goes to the presenter as soon as it is typed.
 * Results and errors are reported by toasts.
 */
package com.dalvonia.whosthis.presentation.setpasslock

import android.os.Bundle
import android.text.InputFilter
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
import com.dalvonia.whosthis.Constants
import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.repo.settings.SettingsRepository
import com.dalvonia.whosthis.navigation.RouterProvider
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.common.error.ErrorMessageFactory
import com.dalvonia.whosthis.presentation.setpasslock.SetPassLockContract.LockType
import com.dalvonia.whosthis.utils.onEdit

import javax.inject.Inject

/**
 * Sets a new PIN (entered twice) or removes the PIN (old PIN asked), as the LockType argument says.
 */
class SetPassLockFragment : MvpAppCompatFragment(), SetPassLockContract.View {

    companion object {
        private const val ARGUMENT_LOCK_TYPE = "ARGUMENT_LOCK_TYPE"

        /**
         * The type is stored in the arguments because those survive fragment recreation, so a
         * recreated fragment still knows its mode.
         */
        fun newInstance(type: LockType): SetPassLockFragment {
            val fragment = SetPassLockFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(ARGUMENT_LOCK_TYPE, type)
            }
            return fragment
        }
    }

    /**
     * Set by App.appComponent.inject in onCreate, before super creates the presenter, and used
     * only in providePresenter.
     */
    @Inject
    lateinit var repository: SettingsRepository

    @InjectPresenter
    lateinit var presenter: SetPassLockPresenter

    private var tvTitle: TextView? = null
    private var etPin: EditText? = null

    @ProvidePresenter
    fun providePresenter(): SetPassLockPresenter {
        // A missing argument, or one of another type, falls back to SET_PASS.
        val type = arguments?.getSerializable(ARGUMENT_LOCK_TYPE) as? LockType ?: LockType.SET_PASS
        // The host activity must implement RouterProvider, or this cast throws.
        return SetPassLockPresenter((activity as RouterProvider).router, repository, type)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_set_pass_lock, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTitle = view.findViewById(R.id.tv_title)
        etPin = view.findViewById(R.id.et_pin)

        // The filter caps the input at the PIN length, so each complete entry reaches the
        // presenter exactly once.
        etPin?.filters = arrayOf(InputFilter.LengthFilter(Constants.PIN_CODE_LENGTH))
        etPin?.onEdit { pin -> if (pin.length == Constants.PIN_CODE_LENGTH) presenter.onCodeEntered(pin) }
    }

    override fun onDestroyView() {
        tvTitle = null
        etPin = null
        super.onDestroyView()
    }

    /**
     * Clearing the field runs the watcher with empty text, which is shorter than the PIN length
     * and so does not reach the presenter.
     */
    private fun prompt(title: Int) {
        tvTitle?.setText(title)
        etPin?.setText("")
    }

    override fun showPinConfirmation() {
        prompt(R.string.set_pass_lock_confirm_pin)
    }

    override fun showEnterNewPassCode() {
        prompt(R.string.set_pass_lock_enter_new_pin)
    }

    override fun showEnterOldPass() {
        prompt(R.string.set_pass_lock_enter_old_pin)
    }

    override fun onNewPinSet() {
        // The following outcome methods only show short toasts; any navigation afterwards is up to
        // the presenter.
        Toast.makeText(activity, R.string.set_pass_lock_pin_set, Toast.LENGTH_SHORT).show()
    }

    override fun onPinRemoved() {
        Toast.makeText(activity, R.string.set_pass_lock_pin_removed, Toast.LENGTH_SHORT).show()
    }

    override fun onInvalidPinConfirmation() {
        Toast.makeText(activity, R.string.set_pass_lock_pins_differ, Toast.LENGTH_SHORT).show()
    }

    override fun onError(message: ErrorMessage) {
        // A wrong old PIN can be entered again.
        etPin?.setText("")
        // ErrorMessageFactory turns the ErrorMessage into text using the activity; the toast stays
        // up for the long duration.
        Toast.makeText(activity, ErrorMessageFactory.create(activity, message), Toast.LENGTH_LONG).show()
    }
}
