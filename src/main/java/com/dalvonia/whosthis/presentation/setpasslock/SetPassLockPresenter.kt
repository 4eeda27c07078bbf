/*
 * Drives the PIN screen: for SET_PASS it collects a new PIN twice and stores it, and for
 * REMOVE_PASS it checks the old PIN and clears it. Entered codes arrive in onCodeEntered and go to
 * the repository. The result is posted back on the main thread to the view and, when the change
 * took effect, to the router, which leaves the screen with a status-changed result.
 */
package com.dalvonia.whosthis.presentation.setpasslock

import com.arellomobile.mvp.InjectViewState
import com.dalvonia.whosthis.data.repo.settings.SettingsRepository
import com.dalvonia.whosthis.presentation.common.base.BasePresenter
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.setpasslock.SetPassLockContract.LockType
import com.dalvonia.whosthis.presentation.settings.SettingsPresenter
import com.dalvonia.whosthis.utils.AppSchedulers

import ru.terrakok.cicerone.Router

@InjectViewState
class SetPassLockPresenter(
        private val router: Router?,
        private val repository: SettingsRepository,
        private val type: LockType
) : BasePresenter<SetPassLockContract.View>(), SetPassLockContract.Presenter {
    /**
     * Holds the first entry of a new PIN until it is confirmed; null means the next code is a
     * first entry, and every confirmation attempt resets it.
     */
    private var newPinFirstAttempt: String? = null
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Chooses the first prompt once per presenter; later reattachments get it replayed from
        // the view state instead.
        when (type) {
            LockType.REMOVE_PASS -> viewState?.showEnterOldPass()
            LockType.SET_PASS -> viewState?.showEnterNewPassCode()
        }
    }

    override fun onCodeEntered(pin: String) {
        when (type) {
            LockType.REMOVE_PASS -> {
                removePin(pin)
            }
            LockType.SET_PASS -> {
                // The new pin has to be entered twice; a mismatch restarts the entry
                if (newPinFirstAttempt == null) {
                    newPinFirstAttempt = pin
                    viewState?.showPinConfirmation()
                } else {
                    // For example, 1234 then 1243 shows the error and asks again from scratch,
                    // while 1234 then 1234 clears the stored entry and saves 1234.
                    if (pin == newPinFirstAttempt) {
                        newPinFirstAttempt = null
                        saveNewPin(pin)
                    } else {
                        viewState?.onInvalidPinConfirmation()
                        viewState?.showEnterNewPassCode()
                        newPinFirstAttempt = null
                    }
                }
            }
        }
    }

    private fun removePin(pin: String) {
        val disposable = repository.removePin(pin)
                .observeOn(AppSchedulers.mainThread())
                .subscribe(
                        {
                            // true means the repository accepted the old PIN; false is treated as
                            // a wrong PIN, and a thrown error as a failed removal.
                            if (it) {
                                viewState?.onPinRemoved()
                                router?.exitWithResult(SettingsPresenter.RESULT_CODE_PASS_LOCK_STATUS_CHANGED, null)
                            } else {
                                viewState?.onError(ErrorMessage.ERROR_WRONG_PIN)
                            }
                        },
                        {
                            viewState?.onError(ErrorMessage.ERROR_REMOVE_PIN)
                            it.printStackTrace()
                        }
                )
        addDisposable(disposable)
    }

    private fun saveNewPin(pin: String) {
        val disposable = repository.setPin(pin)
                .observeOn(AppSchedulers.mainThread())
                .subscribe(
                        {
                            // False means the PIN was not stored; the screen stays open.
                            if (it) {
                                viewState?.onNewPinSet()
                                router?.exitWithResult(SettingsPresenter.RESULT_CODE_PASS_LOCK_STATUS_CHANGED, null)
                            } else {
                                viewState?.onError(ErrorMessage.ERROR_SAVE_PIN)
                            }
                        },
                        {
                            viewState?.onError(ErrorMessage.ERROR_SAVE_PIN)
                            it.printStackTrace()
                        }
                )
        addDisposable(disposable)
    }

    /**
     * With no router the back press does nothing.
     */
    override fun onBackPressed() {
        router?.exit()
    }
}
