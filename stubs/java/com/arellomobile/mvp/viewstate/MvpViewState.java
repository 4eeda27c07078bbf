// Stand-in for the Moxy library (com.arellomobile.mvp), written from the app's callers; not the original code.
package com.arellomobile.mvp.viewstate;

import com.arellomobile.mvp.MvpView;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Base of the {@code X$View$$State} classes: they store each call in {@link #mViewCommands} and
 * forward it to the {@link #mViews} attached now. A view that attaches gets the stored commands
 * replayed; one that is attached again (not destroyed in between) gets only those it has not had.
 */
public abstract class MvpViewState<V extends MvpView> {
    protected ViewCommands<V> mViewCommands = new ViewCommands<>();
    protected Set<V> mViews = new CopyOnWriteArraySet<>();

    /** For each detached but not destroyed view, the stored commands it had already received. */
    private final Map<V, Set<ViewCommand<V>>> mReceived = new WeakHashMap<>();

    public void attachView(V view) {
        if (view == null) {
            throw new IllegalArgumentException("View is null");
        }
        if (mViews.contains(view)) {
            return;
        }
        Set<ViewCommand<V>> received;
        synchronized (mReceived) {
            received = mReceived.remove(view);
        }
        mViews.add(view);
        mViewCommands.reapply(view, received != null ? received : Collections.<ViewCommand<V>>emptySet());
    }

    public void detachView(V view) {
        if (mViews.remove(view)) {
            // Every stored command has reached this view: by replay on attach or while attached.
            Set<ViewCommand<V>> received = Collections.newSetFromMap(new IdentityHashMap<ViewCommand<V>, Boolean>());
            received.addAll(mViewCommands.getCurrentState());
            synchronized (mReceived) {
                mReceived.put(view, received);
            }
        }
    }

    /** The view's UI is gone: a later attach of the same instance gets every stored command again. */
    public void destroyView(V view) {
        mViews.remove(view);
        synchronized (mReceived) {
            mReceived.remove(view);
        }
    }
}
