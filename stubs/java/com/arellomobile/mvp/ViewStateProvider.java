// Stand-in for the Moxy library (com.arellomobile.mvp), written from the app's callers; not the original code.
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.MvpViewState;

/** Made for a presenter class {@code P} as {@code P$$ViewStateProvider}; gives a new view state on each call. */
public abstract class ViewStateProvider {
    public abstract MvpViewState<? extends MvpView> getViewState();
}
