// Stand-in for the Moxy library (com.arellomobile.mvp), written from the app's callers; not the original code.
package com.arellomobile.mvp.viewstate;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.StateStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The stored commands of one view state; each command's strategy decides what is stored. */
public class ViewCommands<V extends MvpView> {
    private static final Map<Class<? extends StateStrategy>, StateStrategy> STRATEGIES = new HashMap<>();

    private final List<ViewCommand<V>> mState = new ArrayList<>();

    public void beforeApply(ViewCommand<V> viewCommand) {
        StateStrategy strategy = strategyOf(viewCommand);
        synchronized (mState) {
            strategy.beforeApply(mState, viewCommand);
        }
    }

    public void afterApply(ViewCommand<V> viewCommand) {
        StateStrategy strategy = strategyOf(viewCommand);
        synchronized (mState) {
            strategy.afterApply(mState, viewCommand);
        }
    }

    /** A copy of the stored commands, oldest first. */
    public List<ViewCommand<V>> getCurrentState() {
        synchronized (mState) {
            return new ArrayList<>(mState);
        }
    }

    /** Applies the stored commands to the view, except those in {@code alreadyApplied}. */
    public void reapply(V view, Set<ViewCommand<V>> alreadyApplied) {
        for (ViewCommand<V> command : getCurrentState()) {
            if (alreadyApplied.contains(command)) {
                continue;
            }
            command.apply(view);
            afterApply(command);
        }
    }

    private static StateStrategy strategyOf(ViewCommand<?> viewCommand) {
        Class<? extends StateStrategy> type = viewCommand.getStrategyType();
        synchronized (STRATEGIES) {
            StateStrategy strategy = STRATEGIES.get(type);
            if (strategy == null) {
                try {
                    strategy = type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Cannot create strategy " + type.getName(), e);
                }
                STRATEGIES.put(type, strategy);
            }
            return strategy;
        }
    }
}
