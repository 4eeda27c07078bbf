package com.dalvonia.whosthis.presentation.common.base

import com.arellomobile.mvp.MvpPresenter
import com.dalvonia.whosthis.data.datasource.net.utils.NetworkConnectionException
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BasePresenter<V : BaseContract.View> : MvpPresenter<V>() {

    private val disposables = CompositeDisposable()

    /**
     * The subscription is disposed when the presenter is destroyed.
     */
    protected fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * A missing connection is shown as the internet error, any other error as the given message.
     */
    protected fun handleError(error: Throwable, errorMessage: ErrorMessage) {
        if (error is NetworkConnectionException) {
            viewState?.onError(ErrorMessage.ERROR_INTERNET_CONNECTION)
        } else {
            viewState?.onError(errorMessage)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
}
