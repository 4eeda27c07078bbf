// Stand-in for the Moxy library (com.arellomobile.mvp), written from the app's callers; not the original code.
package com.arellomobile.mvp.viewstate.strategy;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.ViewCommand;

import java.util.List;

/** Stores nothing: the command reaches only the views attached when it is made. */
public class SkipStrategy implements StateStrategy {
    @Override
    public <V extends MvpView> void beforeApply(List<ViewCommand<V>> currentState, ViewCommand<V> incomingCommand) {
    }

    @Override
    public <V extends MvpView> void afterApply(List<ViewCommand<V>> currentState, ViewCommand<V> incomingCommand) {
    }
}
