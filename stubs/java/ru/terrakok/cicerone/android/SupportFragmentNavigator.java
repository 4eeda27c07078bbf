// Stand-in for the Cicerone navigation library (ru.terrakok.cicerone): a navigator that swaps
// support-library fragments in one container. Each command runs to its end before it returns, so
// the fragment in the container is known right after the router call.
package ru.terrakok.cicerone.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.commands.Command;

public abstract class SupportFragmentNavigator implements Navigator {
    private final FragmentManager fragmentManager;
    private final int containerId;

    public SupportFragmentNavigator(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    @Override
    public void applyCommand(Command command) {
        switch (command.getType()) {
            case FORWARD:
                replace(command, true);
                break;
            case BACK:
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStackImmediate();
                } else {
                    exit();
                }
                break;
            case BACK_TO:
                backTo(command.getScreenKey());
                break;
            case NEW_ROOT:
                backToRoot();
                replace(command, false);
                break;
        }
    }

    private void replace(Command command, boolean addToBackStack) {
        Fragment fragment = createFragment(command.getScreenKey(), command.getData());
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(command.getScreenKey());
        }
        transaction.commit();
        // Unlike this stub, the library's navigator only commits, so its fragment change runs
        // later.
        fragmentManager.executePendingTransactions();
    }

    private void backTo(String screenKey) {
        if (screenKey != null) {
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                if (screenKey.equals(fragmentManager.getBackStackEntryAt(i).getName())) {
                    fragmentManager.popBackStackImmediate(screenKey, 0);
                    return;
                }
            }
        }
        backToRoot();
    }

    private void backToRoot() {
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    protected abstract Fragment createFragment(String screenKey, Object data);

    /**
     * No command here carries a message, so nothing calls this; the library's navigator calls it
     * for its system message command.
     */
    protected abstract void showSystemMessage(String message);

    protected abstract void exit();
}
