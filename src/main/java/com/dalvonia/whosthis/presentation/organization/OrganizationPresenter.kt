/*
 * Drives the organization check screen. It keeps the last typed registration ID and enables
 * sending only for IDs that pass the length check. On send it asks OrganizationRepository to
 * validate the ID, observes the response on the main thread and maps it to the login screen, an
 * inactive-organization error or the wrong-ID popup. The send button is disabled while a request
 * is pending and re-enabled whatever the outcome.
 */
package com.dalvonia.whosthis.presentation.organization

import com.arellomobile.mvp.InjectViewState
import com.dalvonia.whosthis.data.models.user.net.response.OrgValidationResponse
import com.dalvonia.whosthis.data.repo.OrganizationRepository
import com.dalvonia.whosthis.presentation.common.Screens
import com.dalvonia.whosthis.presentation.common.base.BasePresenter
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.utils.AppSchedulers

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import retrofit2.Response

import ru.terrakok.cicerone.Router

@InjectViewState
class OrganizationPresenter(
        private val router: Router?,
        private val repository: OrganizationRepository
) : BasePresenter<OrganizationContract.View>(),
        OrganizationContract.Presenter {

    companion object {
        private const val REG_ID_MIN_LENGTH = 4
    }

    private var regId: String = ""

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Starts disabled because regId is still empty; AddToEndSingle keeps this state until
        // onRegId replaces it.
        viewState?.enableSendButton(false)
    }

    override fun onRegId(input: String) {
        regId = input

        viewState?.enableSendButton(isRegIdLengthValid(regId))
    }

    override fun onSendClick() {
        // Disabling first stops further taps from starting parallel validation requests until this
        // one answers.
        viewState?.enableSendButton(false)

        val subscription: Disposable = repository.validateOrgId(regId)
                .observeOn(AppSchedulers.mainThread())
                .subscribe(
                        Consumer<Response<OrgValidationResponse>> {
                            // Only a 200 with active true navigates. A 200 with a null body or
                            // null active, or any other status such as 404, falls through to the
                            // popup.
                            if (it.code() == 200 && it.body()?.active == true) {
                                router?.navigateTo(Screens.LOGIN_SCREEN)

                            } else if (it.code() == 200 && it.body()?.active == false) {
                                viewState?.onError(ErrorMessage.ERROR_ORGANIZATION_INACTIVE)

                            } else {
                                viewState?.showWrongOrgIdPopup()
                            }

                            // Runs after every response branch, including after navigating to the
                            // login screen.
                            viewState?.enableSendButton(true)
                        },
                        Consumer<Throwable> { _ ->
                            viewState?.onError(ErrorMessage.ERROR_ORGANIZATION_REG_ID)
                            viewState?.enableSendButton(true)
                        }
                )

        addDisposable(subscription)
    }

    private fun isRegIdLengthValid(code: String): Boolean {
        // Length counts surrounding spaces, but the trim check rejects all-blank input: "    " has
        // length 4 yet fails, " ab1" passes, and "abc" fails.
        return code.length >= REG_ID_MIN_LENGTH && code.trim().isNotEmpty()
    }

    override fun onBackPressed() {
        router?.exit()
    }

}
