/*
 * Base activity for Moxy screens: subclasses build their typed presenter in providePresenter, and
 * errors show as short toasts.
 */
package com.dalvonia.whosthis.presentation.common.base

import android.widget.Toast
import com.arellomobile.mvp.MvpAppCompatActivity
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.common.error.ErrorMessageFactory

abstract class BaseActivity<P : BaseContract.Presenter> : MvpAppCompatActivity() {

    /**
     * Called by the activity's presenters binder in onCreate to create the presenter.
     */
    abstract fun providePresenter(): P

    /**
     * Resolves the ErrorMessage to text through ErrorMessageFactory.
     */
    protected fun handleError(errorMessage: ErrorMessage) {
        Toast.makeText(this, ErrorMessageFactory.create(this, errorMessage), Toast.LENGTH_SHORT).show()
    }
}
