// Stand-in for the Cicerone navigation library (ru.terrakok.cicerone): turns screen changes into
// commands for the navigator and hands screen results to their listeners.
package ru.terrakok.cicerone;

import java.util.HashMap;
import java.util.Map;

import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.result.ResultListener;

public class Router {
    private final NavigatorHolder navigatorHolder = new NavigatorHolder();
    private final Map<Integer, ResultListener> resultListeners = new HashMap<>();

    NavigatorHolder getNavigatorHolder() {
        return navigatorHolder;
    }

    public void navigateTo(String screenKey) {
        navigateTo(screenKey, null);
    }

    public void navigateTo(String screenKey, Object data) {
        navigatorHolder.executeCommand(new Command(Command.Type.FORWARD, screenKey, data));
    }

    public void newRootScreen(String screenKey) {
        newRootScreen(screenKey, null);
    }

    public void newRootScreen(String screenKey, Object data) {
        navigatorHolder.executeCommand(new Command(Command.Type.NEW_ROOT, screenKey, data));
    }

    /** A null key, or one that is not on the back stack, goes back to the root screen. */
    public void backTo(String screenKey) {
        navigatorHolder.executeCommand(new Command(Command.Type.BACK_TO, screenKey, null));
    }

    public void exit() {
        navigatorHolder.executeCommand(new Command(Command.Type.BACK, null, null));
    }

    /** Exits the screen, then hands the result to the listener set for the code, if any. */
    public void exitWithResult(Integer resultCode, Object result) {
        exit();
        ResultListener listener = resultListeners.get(resultCode);
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public void setResultListener(Integer resultCode, ResultListener listener) {
        resultListeners.put(resultCode, listener);
    }

    public void removeResultListener(Integer resultCode) {
        resultListeners.remove(resultCode);
    }
}
