// Stand-in for the Cicerone navigation library (ru.terrakok.cicerone): one navigation command that
// the router hands to the navigator.
package ru.terrakok.cicerone.commands;

public final class Command {
    public enum Type {
        /** Opens the screen on top of the current one, with a back stack entry named by its key. */
        FORWARD,
        /** Goes back one screen, or exits when there is none. */
        BACK,
        /** Goes back to the screen with the key, or to the root when the key is null or absent. */
        BACK_TO,
        /** Clears the back stack and shows the screen as the root. */
        NEW_ROOT
    }

    private final Type type;
    private final String screenKey;
    private final Object data;

    public Command(Type type, String screenKey, Object data) {
        this.type = type;
        this.screenKey = screenKey;
        this.data = data;
    }

    public Type getType() {
        return type;
    }

    public String getScreenKey() {
        return screenKey;
    }

    public Object getData() {
        return data;
    }
}
