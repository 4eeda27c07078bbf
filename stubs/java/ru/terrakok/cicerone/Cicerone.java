// Stand-in for the Cicerone navigation library (ru.terrakok.cicerone), which no registry serves:
// only the members this project calls, written from its callers.
package ru.terrakok.cicerone;

/**
 * Holds one router and the navigator holder its commands go to.
 */
public class Cicerone<T extends Router> {
    private final T router;

    private Cicerone(T router) {
        this.router = router;
    }

    public static Cicerone<Router> create() {
        return new Cicerone<>(new Router());
    }

    public T getRouter() {
        return router;
    }

    public NavigatorHolder getNavigatorHolder() {
        return router.getNavigatorHolder();
    }
}
