// Stand-in for the Cicerone navigation library (ru.terrakok.cicerone): the holder of the current
// navigator. Commands made while no navigator is set wait and are applied on setNavigator.
package ru.terrakok.cicerone;

import java.util.ArrayDeque;
import java.util.Queue;

import ru.terrakok.cicerone.commands.Command;

public class NavigatorHolder {
    private Navigator navigator;
    private final Queue<Command> pendingCommands = new ArrayDeque<>();

    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
        while (this.navigator != null && !pendingCommands.isEmpty()) {
            this.navigator.applyCommand(pendingCommands.poll());
        }
    }

    public void removeNavigator() {
        navigator = null;
    }

    void executeCommand(Command command) {
        if (navigator != null) {
            navigator.applyCommand(command);
        } else {
            pendingCommands.add(command);
        }
    }
}
