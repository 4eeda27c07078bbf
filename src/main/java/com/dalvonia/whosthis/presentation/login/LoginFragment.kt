/*
 * The fragment binds the login layout's views, forwards every edit and click to LoginPresenter,
 * and carries out the presenter's calls through the LoginContract.View methods. Those calls swap
 * the two input panels, enable or disable controls and report errors. While the fragment is
 * started, a broadcast receiver passes incoming SMS text to the presenter, which may fill the code
 * field through setSmsCodeFromSms. View references live from onViewCreated to onDestroyView, and
 * every view call goes through a safe call, so a presenter call that arrives without a view does
 * nothing.
 */
package com.dalvonia.whosthis.presentation.login

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Telephony
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dalvonia.whosthis.App
import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.user.local.model.PhoneCountry
import com.dalvonia.whosthis.data.repo.user.UserRepository
import com.dalvonia.whosthis.navigation.RouterProvider
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.common.error.ErrorMessageFactory
import com.dalvonia.whosthis.utils.onEdit
import com.dalvonia.whosthis.utils.unregisterReceiverSafely

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

import javax.inject.Inject

/**
 * Sign-in by phone number and SMS code: first the phone step, then the code step.
 */
class LoginFragment : MvpAppCompatFragment(), LoginContract.View,
        CountryCodesDialogFragment.CountryCodeSelectListener {

    /**
     * TAG_COUNTRY_CODES names the country dialog in the child fragment manager, both when it is
     * shown and when onViewCreated looks it up again after recreation; REQUEST_CODE_RECEIVE_SMS
     * tags the permission request.
     */
    companion object {
        private const val TAG_COUNTRY_CODES = "TAG_COUNTRY_CODES"
        private const val REQUEST_CODE_RECEIVE_SMS = 1

        fun newInstance() = LoginFragment()
    }

    /**
     * Set by App.appComponent.inject in onCreate and used only to build the presenter.
     */
    @Inject
    lateinit var repository: UserRepository

    @Inject
    lateinit var phoneNumberUtil: PhoneNumberUtil

    /**
     * Moxy fills this field by calling providePresenter.
     */
    @InjectPresenter
    lateinit var presenter: LoginPresenter

    /**
     * Nullable so they can be released in onDestroyView; the fragment then keeps no reference to a
     * destroyed view tree.
     */
    private var llPhoneInput: View? = null
    private var btnCountryCode: Button? = null
    private var etPhone: EditText? = null
    private var btnSendCode: Button? = null
    private var llCodeInput: View? = null
    private var tvCodeSent: TextView? = null
    private var etCode: EditText? = null
    private var btnConfirm: Button? = null
    private var btnResend: Button? = null
    private var btnChangePhone: Button? = null
    private var tvError: TextView? = null

    /**
     * Registered while the fragment is started; hands the text of an incoming SMS to the presenter,
     * which picks the code out of it.
     */
    private val smsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // getMessagesFromIntent returns the parts of a possibly multipart SMS; if it returns
            // null, the broadcast is ignored.
            val messages = Telephony.Sms.Intents.getMessagesFromIntent(intent) ?: return
            // The parts are joined in order with no separator, so a code split across two parts
            // stays whole: "Code 12" and "34" become "Code 1234". A part without a body adds
            // nothing.
            presenter.onSmsReceived(messages.joinToString("") { it?.messageBody ?: "" })
        }
    }

    @ProvidePresenter
    fun providePresenter(): LoginPresenter {
        // The host activity must implement RouterProvider, or this cast throws.
        return LoginPresenter((activity as RouterProvider).router, repository, phoneNumberUtil)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate because Moxy creates the presenter there, and
        // providePresenter reads repository and phoneNumberUtil.
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        llPhoneInput = view.findViewById(R.id.ll_phone_input)
        btnCountryCode = view.findViewById(R.id.btn_country_code)
        etPhone = view.findViewById(R.id.et_phone)
        btnSendCode = view.findViewById(R.id.btn_send_code)
        llCodeInput = view.findViewById(R.id.ll_code_input)
        tvCodeSent = view.findViewById(R.id.tv_code_sent)
        etCode = view.findViewById(R.id.et_code)
        btnConfirm = view.findViewById(R.id.btn_confirm)
        btnResend = view.findViewById(R.id.btn_resend)
        btnChangePhone = view.findViewById(R.id.btn_change_phone)
        tvError = view.findViewById(R.id.tv_error)

        // Each control only reports to the presenter; whether a button is enabled comes back
        // through the enable methods.
        btnCountryCode?.setOnClickListener { presenter.onCountryCodeClick() }
        etPhone?.onEdit { presenter.onPhoneEntered(it) }
        btnSendCode?.setOnClickListener { presenter.onGetSmsCodeClicked() }
        etCode?.onEdit { presenter.onSmsCodeEntered(it) }
        btnConfirm?.setOnClickListener { presenter.onConfirmSmsCodeClicked() }
        btnResend?.setOnClickListener { presenter.onResendClicked() }
        // Back from the code step to the phone step
        btnChangePhone?.setOnClickListener { presenter.onBackPressed() }

        // A country dialog kept over a recreation has lost its listener.
        (childFragmentManager.findFragmentByTag(TAG_COUNTRY_CODES) as? CountryCodesDialogFragment)
                ?.setCountrySelectListener(this)

        // The permission is asked for only on a fresh creation, not after recreation. Without
        // RECEIVE_SMS the SMS_RECEIVED broadcast is not delivered, and the code must be typed.
        if (savedInstanceState == null &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            // The fragment's own requestPermissions sends the user's answer to this fragment under
            // REQUEST_CODE_RECEIVE_SMS.
            requestPermissions(arrayOf(Manifest.permission.RECEIVE_SMS), REQUEST_CODE_RECEIVE_SMS)
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so SMS codes reach the presenter only while the fragment is started.
        activity.registerReceiver(smsReceiver, IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION))
    }

    override fun onStop() {
        // Removed before super.onStop, mirroring the registration that follows super.onStart.
        activity.unregisterReceiverSafely(smsReceiver)
        super.onStop()
    }

    /**
     * Cleared before super.onDestroyView, so nothing touches the views after they are torn down.
     */
    override fun onDestroyView() {
        llPhoneInput = null
        btnCountryCode = null
        etPhone = null
        btnSendCode = null
        llCodeInput = null
        tvCodeSent = null
        etCode = null
        btnConfirm = null
        btnResend = null
        btnChangePhone = null
        tvError = null
        super.onDestroyView()
    }

    /**
     * Called by the country dialog; the presenter stores the country and updates the code button.
     */
    override fun onCountryCodeSelected(item: PhoneCountry) {
        presenter.onCountryCodeSelected(item)
    }

    override fun onInvalidPhone() {
        etPhone?.error = getString(R.string.login_invalid_phone)
    }

    /**
     * Exactly one of the two panels is visible at a time; showCodeInput flips them back.
     */
    override fun showPhoneInput() {
        llPhoneInput?.visibility = View.VISIBLE
        llCodeInput?.visibility = View.GONE
    }

    override fun enablePhoneInput(enable: Boolean) {
        btnCountryCode?.isEnabled = enable
        etPhone?.isEnabled = enable
    }

    override fun onInvalidCode() {
        etCode?.error = getString(R.string.login_invalid_code)
    }

    override fun showCodeInput(phone: String) {
        llPhoneInput?.visibility = View.GONE
        llCodeInput?.visibility = View.VISIBLE
        // phone arrives already formatted by the presenter and is placed into the login_code_sent
        // string.
        tvCodeSent?.text = getString(R.string.login_code_sent, phone)
    }

    override fun enableCodeInput(enable: Boolean) {
        etCode?.isEnabled = enable
    }

    override fun setSmsCodeFromSms(smsCode: String) {
        // The text watcher passes the code on to the presenter like a typed one.
        etCode?.setText(smsCode)
        // Puts the cursor after the last digit, so further typing appends to the code.
        etCode?.setSelection(smsCode.length)
    }

    override fun showCountrySelectionDialog(phoneCountries: ArrayList<PhoneCountry>) {
        val dialog = CountryCodesDialogFragment.newInstance(phoneCountries)
        // The listener is set before show; after recreation, onViewCreated sets it again on the
        // restored dialog.
        dialog.setCountrySelectListener(this)
        dialog.show(childFragmentManager, TAG_COUNTRY_CODES)
    }

    override fun setCountryCode(countryCode: String) {
        btnCountryCode?.text = countryCode
    }

    override fun enableSendSmsCode(enable: Boolean) {
        btnSendCode?.isEnabled = enable
    }

    override fun enableConfirmSmsCode(enable: Boolean) {
        btnConfirm?.isEnabled = enable
    }

    override fun showError(error: String) {
        tvError?.text = error
        // An empty message hides the error line, so showError("") clears a previous error.
        tvError?.visibility = if (error.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onError(message: ErrorMessage) {
        // ErrorMessageFactory turns the ErrorMessage into text using the activity; the toast stays
        // up for the long duration.
        Toast.makeText(activity, ErrorMessageFactory.create(activity, message), Toast.LENGTH_LONG).show()
    }
}
