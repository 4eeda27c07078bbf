// Stand-in for the Moxy library (com.arellomobile.mvp), written from the app's callers; not the original code.
package com.arellomobile.mvp.viewstate.strategy;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.ViewCommand;

import java.util.List;

/** Decides how a command changes the stored commands, before and after it is applied. */
public interface StateStrategy {
    <V extends MvpView> void beforeApply(List<ViewCommand<V>> currentState, ViewCommand<V> incomingCommand);

    <V extends MvpView> void afterApply(List<ViewCommand<V>> currentState, ViewCommand<V> incomingCommand);
}
