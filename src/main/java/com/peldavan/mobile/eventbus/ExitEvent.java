/*
 * Asks the open list and course screens to close themselves when isExit() is set.
 */
package com.peldavan.mobile.eventbus;

public class ExitEvent {
    private boolean exit;

    public ExitEvent(boolean exit) {
        this.exit = exit;
    }

    public boolean isExit() {
        return exit;
    }
}
