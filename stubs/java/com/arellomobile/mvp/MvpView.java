// Stand-in for the Moxy library (com.arellomobile.mvp), written from the app's callers; not the original code.
package com.arellomobile.mvp;

/** Marker for the views that presenters drive. */
public interface MvpView {
}
