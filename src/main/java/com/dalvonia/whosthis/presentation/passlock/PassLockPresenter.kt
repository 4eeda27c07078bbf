/*
 * Checks an entered PIN against SettingsRepository and leaves the lock screen through the router
 * when it matches. Results are observed on the main thread. A false result and a failed check both
 * show the invalid-PIN message, and failures are also printed.
 */
package com.dalvonia.whosthis.presentation.passlock

import com.arellomobile.mvp.InjectViewState
import com.dalvonia.whosthis.data.repo.settings.SettingsRepository
import com.dalvonia.whosthis.presentation.common.base.BasePresenter
import com.dalvonia.whosthis.utils.AppSchedulers

import io.reactivex.functions.Consumer

import ru.terrakok.cicerone.Router

@InjectViewState
class PassLockPresenter(private val router: Router?,
                        private val repository: SettingsRepository):
        BasePresenter<PassLockContract.View>(), PassLockContract.Presenter {

    override fun onBackPressed() {
        router?.exit()
    }

    override fun onCodeEntered(pin: String) {
        // Each entry starts its own subscription, so quick repeated entries can run checks side by
        // side; each one is registered through addDisposable.
        addDisposable(repository.isPinValid(pin)
                .observeOn(AppSchedulers.mainThread())
                .subscribe(
                        Consumer<Boolean> {
                            if (it) {
                                router?.exit()
                            } else {
                                viewState?.onInvalidPin()
                            }
                        },
                        Consumer<Throwable> { error ->
                            viewState?.onInvalidPin()
                            error.printStackTrace()
                        }))
    }
}
