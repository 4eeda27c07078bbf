// Stand-in for the Moxy library (com.arellomobile.mvp), written from the app's callers; not the original code.
package com.arellomobile.mvp;

import android.os.Bundle;

import com.arellomobile.mvp.presenter.PresenterField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Connects a view (activity or fragment) with its presenters: creates them through the view's
 * {@code <view class>$$PresentersBinder} and binds them into the view ({@link #onCreate}),
 * attaches and detaches the view ({@link #onAttach}, {@link #onDetach}, {@link #onDestroyView}) and
 * destroys the presenters when the view is finally gone ({@link #onDestroy}). Presenters are kept
 * for the view's next instance only across a configuration change, found again through the key
 * saved in the instance state.
 */
public class MvpDelegate<Delegated> {
    private static final String KEY_TAG = "com.arellomobile.mvp.MvpDelegate.KEY_TAG";
    /** Presenters kept across a configuration change, by the key saved in the old view's state. */
    private static final Map<String, List<MvpPresenter<?>>> KEPT = new HashMap<>();

    private final Delegated mDelegated;
    private final String mKey = UUID.randomUUID().toString();
    private List<MvpPresenter<?>> mPresenters;
    private boolean mStateSaved;

    public MvpDelegate(Delegated delegated) {
        mDelegated = delegated;
    }

    /** Creates the presenters (or takes those kept for this view) and binds them into the view. */
    public void onCreate(Bundle savedInstanceState) {
        if (mPresenters != null) {
            return;
        }
        List<MvpPresenter<?>> kept = null;
        String savedKey = savedInstanceState != null ? savedInstanceState.getString(KEY_TAG) : null;
        if (savedKey != null) {
            synchronized (KEPT) {
                kept = KEPT.remove(savedKey);
            }
        }
        List<PresenterField<? super Delegated>> fields = presenterFields();
        if (kept != null && kept.size() != fields.size()) {
            for (MvpPresenter<?> presenter : kept) {
                presenter.onDestroy();
            }
            kept = null;
        }
        mPresenters = new ArrayList<>();
        for (int i = 0; i < fields.size(); i++) {
            PresenterField<? super Delegated> field = fields.get(i);
            MvpPresenter<?> presenter = kept != null ? kept.get(i) : field.providePresenter(mDelegated);
            field.bind(mDelegated, presenter);
            mPresenters.add(presenter);
        }
    }

    @SuppressWarnings("unchecked")
    private List<PresenterField<? super Delegated>> presenterFields() {
        List<PresenterField<? super Delegated>> fields = new ArrayList<>();
        for (Class<?> c = mDelegated.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            Class<?> binderClass;
            try {
                binderClass = Class.forName(name + "$$PresentersBinder", true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                PresenterBinder<? super Delegated> binder =
                        (PresenterBinder<? super Delegated>) binderClass.getDeclaredConstructor().newInstance();
                for (PresenterField<?> field : binder.getPresenterFields()) {
                    fields.add((PresenterField<? super Delegated>) field);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + binderClass.getName(), e);
            }
        }
        return fields;
    }

    public List<MvpPresenter<?>> getPresenters() {
        return mPresenters != null ? Collections.unmodifiableList(mPresenters) : Collections.<MvpPresenter<?>>emptyList();
    }

    /** Attaches the view to its presenters; attaching an attached view does nothing. */
    @SuppressWarnings("unchecked")
    public void onAttach() {
        mStateSaved = false;
        for (MvpPresenter<?> presenter : getPresenters()) {
            ((MvpPresenter<MvpView>) presenter).attachView((MvpView) mDelegated);
        }
    }

    @SuppressWarnings("unchecked")
    public void onDetach() {
        for (MvpPresenter<?> presenter : getPresenters()) {
            ((MvpPresenter<MvpView>) presenter).detachView((MvpView) mDelegated);
        }
    }

    /** Detaches the view and forgets what it was shown: its next attach replays every stored command. */
    @SuppressWarnings("unchecked")
    public void onDestroyView() {
        for (MvpPresenter<?> presenter : getPresenters()) {
            ((MvpPresenter<MvpView>) presenter).destroyView((MvpView) mDelegated);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_TAG, mKey);
        mStateSaved = true;
    }

    /**
     * The view instance is destroyed. With {@code keepPresenters} (a configuration change) and a
     * saved state, the presenters wait for the view's next instance; else they are destroyed.
     */
    public void onDestroy(boolean keepPresenters) {
        onDestroyView();
        List<MvpPresenter<?>> presenters = getPresenters();
        if (keepPresenters && mStateSaved && !presenters.isEmpty()) {
            synchronized (KEPT) {
                KEPT.put(mKey, new ArrayList<>(presenters));
            }
        } else {
            for (MvpPresenter<?> presenter : presenters) {
                presenter.onDestroy();
            }
        }
        mPresenters = null;
    }
}
