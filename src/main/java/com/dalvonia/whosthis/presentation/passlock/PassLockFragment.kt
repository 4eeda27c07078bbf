/*
 * The PIN field is capped at Constants.PIN_CODE_LENGTH characters, and the presenter is called
 * only when that length is reached, so it never sees partial input. A rejected PIN comes back as
 * onInvalidPin, which empties the field and shows the error line until the next character is
 * typed. Dependencies are injected before super.onCreate because Moxy builds the presenter there,
 * and the injected SettingsRepository is handed to it. The host activity supplies the router
 * through RouterProvider.
 */
package com.dalvonia.whosthis.presentation.passlock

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
import com.dalvonia.whosthis.utils.onEdit

import javax.inject.Inject

/**
 * Lock screen: a complete PIN of Constants.PIN_CODE_LENGTH digits is checked by the presenter.
 */
class PassLockFragment : MvpAppCompatFragment(), PassLockContract.View {

    companion object {
        fun newInstance() = PassLockFragment()
    }

    @Inject
    lateinit var repository: SettingsRepository

    @InjectPresenter
    lateinit var presenter: PassLockPresenter

    private var etPin: EditText? = null
    private var tvError: TextView? = null

    @ProvidePresenter
    fun providePresenter(): PassLockPresenter {
        // The host activity must implement RouterProvider, or this cast throws.
        return PassLockPresenter((activity as RouterProvider).router, repository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pass_lock, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        etPin = view.findViewById(R.id.et_pin)
        tvError = view.findViewById(R.id.tv_pin_error)

        // The filter stops input at the PIN length, so the length check below fires once per
        // complete entry. With a length of 4, "123" does nothing and "1234" is sent.
        etPin?.filters = arrayOf(InputFilter.LengthFilter(Constants.PIN_CODE_LENGTH))
        etPin?.onEdit { pin ->
            if (pin.isNotEmpty()) tvError?.visibility = View.GONE
            if (pin.length == Constants.PIN_CODE_LENGTH) presenter.onCodeEntered(pin)
        }
    }

    override fun onDestroyView() {
        etPin = null
        tvError = null
        super.onDestroyView()
    }

    override fun onInvalidPin() {
        // Clearing runs the text watcher with empty text, which neither hides the error nor
        // reaches the presenter; the error is then made visible.
        etPin?.setText("")
        tvError?.visibility = View.VISIBLE
    }

    override fun onError(message: ErrorMessage) {
        // ErrorMessageFactory turns the ErrorMessage into text using the activity; the toast stays
        // up for the long duration.
        Toast.makeText(activity, ErrorMessageFactory.create(activity, message), Toast.LENGTH_LONG).show()
    }
}
