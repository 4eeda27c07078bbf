// Stand-in for the Moxy library (com.arellomobile.mvp), written from the app's callers; not the original code.
package com.arellomobile.mvp.viewstate;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.StateStrategy;

/** One call of a view method, kept so that it can be applied again to a view that attaches later. */
public abstract class ViewCommand<V extends MvpView> {
    private final String tag;
    private final Class<? extends StateStrategy> strategyType;

    protected ViewCommand(String tag, Class<? extends StateStrategy> strategyType) {
        this.tag = tag;
        this.strategyType = strategyType;
    }

    public abstract void apply(V view);

    public String getTag() {
        return tag;
    }

    public Class<? extends StateStrategy> getStrategyType() {
        return strategyType;
    }
}
