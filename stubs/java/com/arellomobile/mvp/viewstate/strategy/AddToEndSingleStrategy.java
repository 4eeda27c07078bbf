// Stand-in for the Moxy library (com.arellomobile.mvp), written from the app's callers; not the original code.
package com.arellomobile.mvp.viewstate.strategy;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.ViewCommand;

import java.util.Iterator;
import java.util.List;

/** Drops the stored commands with the same tag, then stores the command at the end. */
public class AddToEndSingleStrategy implements StateStrategy {
    @Override
    public <V extends MvpView> void beforeApply(List<ViewCommand<V>> currentState, ViewCommand<V> incomingCommand) {
        for (Iterator<ViewCommand<V>> it = currentState.iterator(); it.hasNext(); ) {
            if (it.next().getTag().equals(incomingCommand.getTag())) {
                it.remove();
            }
        }
        currentState.add(incomingCommand);
    }

    @Override
    public <V extends MvpView> void afterApply(List<ViewCommand<V>> currentState, ViewCommand<V> incomingCommand) {
    }
}
