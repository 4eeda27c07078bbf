// Stand-in for the Cicerone navigation library (ru.terrakok.cicerone): applies router commands to
// the screens.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Command;

public interface Navigator {
    void applyCommand(Command command);
}
