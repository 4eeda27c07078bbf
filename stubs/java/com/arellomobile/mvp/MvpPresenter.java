// Stand-in for the Moxy library (com.arellomobile.mvp), written from the app's callers; not the original code.
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Drives a view through its view state, which is made at construction from the class
 * {@code <presenter class>$$ViewStateProvider} (null when there is none).
 */
public class MvpPresenter<V extends MvpView> {
    private final MvpViewState<V> mViewState;
    private boolean mFirstLaunch = true;

    public MvpPresenter() {
        mViewState = createViewState();
    }

    @SuppressWarnings("unchecked")
    private MvpViewState<V> createViewState() {
        for (Class<?> c = getClass(); c != null && c != MvpPresenter.class; c = c.getSuperclass()) {
            Class<?> providerClass;
            try {
                providerClass = Class.forName(c.getName() + "$$ViewStateProvider", true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                ViewStateProvider provider = (ViewStateProvider) providerClass.getDeclaredConstructor().newInstance();
                return (MvpViewState<V>) provider.getViewState();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + providerClass.getName(), e);
            }
        }
        return null;
    }

    /** The view state, which implements the view interface: calls on it reach the attached views. */
    @SuppressWarnings("unchecked")
    public V getViewState() {
        return (V) mViewState;
    }

    public void attachView(V view) {
        if (mViewState != null) {
            mViewState.attachView(view);
        }
        if (mFirstLaunch) {
            mFirstLaunch = false;
            onFirstViewAttach();
        }
    }

    public void detachView(V view) {
        if (mViewState != null) {
            mViewState.detachView(view);
        }
    }

    public void destroyView(V view) {
        if (mViewState != null) {
            mViewState.destroyView(view);
        }
    }

    /** Runs once, after the first view is attached. */
    protected void onFirstViewAttach() {
    }

    /** Runs when the presenter's view is finally gone. */
    public void onDestroy() {
    }
}
