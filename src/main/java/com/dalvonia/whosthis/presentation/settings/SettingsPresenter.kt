/*
 * Drives the settings screen. It loads the current user's phone number off the main thread, and
 * reads the notification and pin flags from the settings repository into the view state. It turns
 * user actions into router navigation or settings writes. A router result listener, registered at
 * construction and removed in onDestroy, reloads the switches when the pass-lock screen reports a
 * change. The router is nullable, so every navigation call is skipped when it is absent.
 */
package com.dalvonia.whosthis.presentation.settings

import com.arellomobile.mvp.InjectViewState
import com.dalvonia.whosthis.data.repo.settings.SettingsRepository
import com.dalvonia.whosthis.data.repo.user.UserRepository
import com.dalvonia.whosthis.presentation.common.Screens
import com.dalvonia.whosthis.presentation.common.base.BasePresenter
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.common.helpers.PhoneNumberHelper
import com.dalvonia.whosthis.presentation.setpasslock.SetPassLockContract
import com.dalvonia.whosthis.utils.AppSchedulers
import io.reactivex.Observable
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.result.ResultListener

@InjectViewState
class SettingsPresenter(
    private val router: Router?,
    private val repository: UserRepository,
    private val settingsRepository: SettingsRepository
) :
    BasePresenter<SettingsContract.View>(),
    SettingsContract.Presenter {

    /**
     * Registered at construction rather than on view attach, so a result arriving before the first
     * view still triggers loadSettings, whose output the view state stores.
     */
    init {
        initResultListener()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getCurrentUser()
        loadSettings()
    }

    private fun getCurrentUser() {

        // defer postpones the repository call until subscription, so it runs on the computation
        // scheduler rather than the caller's thread.
        val getCurrentUserDisposable = Observable.defer {
            repository.getCurrentUser()
        }
            .subscribeOn(AppSchedulers.computation())
            .observeOn(AppSchedulers.mainThread())
            .subscribe({ user ->
                viewState?.setPhoneNumber(PhoneNumberHelper.getFormattedPhone(user?.phoneNumber ?: ""))
            }, { e ->
                handleError(e, ErrorMessage.ERROR_GET_CURRENT_USER)
            })

        // Registered so the subscription can be released along with the presenter.
        addDisposable(getCurrentUserDisposable)

    }

    override fun onPinCodeCheck(check: Boolean) {
        // The lock screen either removes or sets the pass code, depending on the current state
        router?.navigateTo(
            Screens.SET_LOCK_SCREEN,
            if (settingsRepository.isPinEnabled) SetPassLockContract.LockType.REMOVE_PASS else SetPassLockContract.LockType.SET_PASS
        )
    }

    override fun onNotificationsCheck(check: Boolean) {
        // Written straight to the repository; the view's switch already shows the new value, so
        // nothing is pushed back.
        settingsRepository.setNotificationsEnabled(check)
    }

    /**
     * Reads both flags synchronously on the calling thread and pushes them, so the switches always
     * reflect stored state, e.g. after a cancelled pin change.
     */
    private fun loadSettings() {
        viewState?.checkNotificationsSwitch(settingsRepository.getNotificationsEnabled())
        viewState?.checkPassCodeSwitch(settingsRepository.isPinEnabled)
    }

    override fun onBlockedChatsClick() {
        router?.navigateTo(Screens.BLOCKED_CHATS_SCREEN)
    }

    override fun onBlockedContactsClick() {
        router?.navigateTo(Screens.BLOCKED_CONTACTS_SCREEN)
    }

    override fun onBackPressed() {
        router?.exit()
    }

    /* Result listeners */

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops later results with code 10 from calling into a destroyed
        // presenter.
        removeResultListeners()
    }

    private fun initResultListener() {
        router?.setResultListener(
            RESULT_CODE_PASS_LOCK_STATUS_CHANGED,
            ResultListener {
                loadSettings()
            }
        )
    }

    private fun removeResultListeners() {
        router?.removeResultListener(RESULT_CODE_PASS_LOCK_STATUS_CHANGED)
    }

    /* Result listeners */

    companion object {
        /**
         * Key shared between setResultListener and removeResultListener; a screen reporting a
         * pass-lock change must send its result under this same number.
         */
        const val RESULT_CODE_PASS_LOCK_STATUS_CHANGED = 10
    }

}
