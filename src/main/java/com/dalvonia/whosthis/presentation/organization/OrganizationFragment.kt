/*
 * The fragment passes every change of the id field to the presenter's onRegId and the send button
 * to onSendClick. The presenter answers through enableSendButton, showWrongOrgIdPopup or onError.
 * The host activity supplies the router through RouterProvider, and the injected
 * OrganizationRepository goes into the presenter. The two view references exist only between
 * onViewCreated and onDestroyView, and every view call is a safe call, so a late presenter call
 * without a view does nothing.
 */
package com.dalvonia.whosthis.presentation.organization

import android.os.Bundle
import android.support.v7.app.AlertDialog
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
import com.dalvonia.whosthis.data.repo.OrganizationRepository
import com.dalvonia.whosthis.navigation.RouterProvider
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.common.error.ErrorMessageFactory
import com.dalvonia.whosthis.utils.onEdit

import javax.inject.Inject

/**
 * Asks for the organization's id before sign-in; the presenter enables the send button.
 */
class OrganizationFragment : MvpAppCompatFragment(), OrganizationContract.View {

    companion object {
        fun newInstance() = OrganizationFragment()
    }

    /**
     * Set by App.appComponent.inject in onCreate and used only in providePresenter.
     */
    @Inject
    lateinit var repository: OrganizationRepository

    @InjectPresenter
    lateinit var presenter: OrganizationPresenter

    private var etOrgId: EditText? = null
    private var btnSend: Button? = null

    @ProvidePresenter
    fun providePresenter(): OrganizationPresenter {
        // The host activity must implement RouterProvider, or this cast throws.
        return OrganizationPresenter((activity as RouterProvider).router, repository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is made in super.onCreate and needs the injected repository.
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the view itself.
        return inflater.inflate(R.layout.fragment_organization, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        etOrgId = view.findViewById(R.id.et_org_id)
        btnSend = view.findViewById(R.id.btn_send)

        // Each edit is reported, so the send button's state follows the current text.
        etOrgId?.onEdit { presenter.onRegId(it) }
        btnSend?.setOnClickListener { presenter.onSendClick() }
    }

    /**
     * The references are cleared before super, so nothing touches the views after they are torn
     * down.
     */
    override fun onDestroyView() {
        etOrgId = null
        btnSend = null
        super.onDestroyView()
    }

    override fun enableSendButton(enable: Boolean) {
        btnSend?.isEnabled = enable
    }

    override fun showWrongOrgIdPopup() {
        // Each call builds and shows a new dialog on the activity; the fragment keeps no reference
        // to it.
        AlertDialog.Builder(activity)
                .setTitle(R.string.organization_wrong_id_title)
                .setMessage(R.string.organization_wrong_id_message)
                .setPositiveButton(android.R.string.ok, OrganizationFragmentShowWrongOrgIdPopupDialogListener)
                .show()
    }

    override fun onError(message: ErrorMessage) {
        // ErrorMessageFactory turns the ErrorMessage into text using the activity; the toast stays
        // up for the long duration.
        Toast.makeText(activity, ErrorMessageFactory.create(activity, message), Toast.LENGTH_LONG).show()
    }
}
