// Stand-in for the Moxy library (com.arellomobile.mvp), written from the app's callers; not the original code.
package com.arellomobile.mvp.presenter;

import com.arellomobile.mvp.MvpPresenter;

/** One presenter field of a view: creates the presenter and writes it into the view. */
public abstract class PresenterField<T> {
    protected final String tag;
    protected final PresenterType presenterType;
    protected final String presenterId;
    protected final Class<? extends MvpPresenter> presenterClass;

    protected PresenterField(String tag, PresenterType presenterType, String presenterId,
                             Class<? extends MvpPresenter> presenterClass) {
        this.tag = tag;
        this.presenterType = presenterType;
        this.presenterId = presenterId;
        this.presenterClass = presenterClass;
    }

    public abstract void bind(T target, MvpPresenter<?> presenter);

    public abstract MvpPresenter<?> providePresenter(T delegated);

    public String getTag() {
        return tag;
    }

    public PresenterType getPresenterType() {
        return presenterType;
    }

    public Class<? extends MvpPresenter> getPresenterClass() {
        return presenterClass;
    }
}
