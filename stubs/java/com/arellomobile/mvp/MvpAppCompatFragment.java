// Stand-in for the Moxy library (com.arellomobile.mvp), written from the app's callers; not the original code.
package com.arellomobile.mvp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Support Fragment whose presenters are made in onCreate, which is attached to them from onStart
 * (and onResume) to onSaveInstanceState/onStop/onDestroyView, and whose presenters are destroyed in
 * onDestroy unless its activity is recreated for a configuration change.
 */
public class MvpAppCompatFragment extends Fragment {
    private MvpDelegate<? extends MvpAppCompatFragment> mMvpDelegate;

    public MvpDelegate<? extends MvpAppCompatFragment> getMvpDelegate() {
        if (mMvpDelegate == null) {
            mMvpDelegate = new MvpDelegate<>(this);
        }
        return mMvpDelegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getMvpDelegate().onAttach();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMvpDelegate().onAttach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpDelegate().onSaveInstanceState(outState);
        getMvpDelegate().onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpDelegate().onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getMvpDelegate().onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentActivity activity = getActivity();
        getMvpDelegate().onDestroy(!isRemoving() && activity != null && !activity.isFinishing()
                && activity.isChangingConfigurations());
    }
}
