// Stand-in for the Moxy library (com.arellomobile.mvp), written from the app's callers; not the original code.
package com.arellomobile.mvp.presenter;

/** LOCAL: one presenter per view instance. */
public enum PresenterType {
    LOCAL
}
