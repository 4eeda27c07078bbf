// Stand-in for the Moxy library (com.arellomobile.mvp), written from the app's callers; not the original code.
package com.arellomobile.mvp;

import com.arellomobile.mvp.presenter.PresenterField;

import java.util.List;

/** Made for a view class {@code V} as {@code V$$PresentersBinder}; lists the presenter fields of the view. */
public abstract class PresenterBinder<T> {
    public abstract List<PresenterField<? super T>> getPresenterFields();
}
