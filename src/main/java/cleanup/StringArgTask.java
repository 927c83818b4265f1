package cleanup;

import sqlite.DatabaseWrapper;

/**
 * A {@link Runnable} task that passes a string argument to the target.
 */
public final class StringArgTask implements Runnable {
    public final DatabaseWrapper target;
    public final String argument;

    public StringArgTask(DatabaseWrapper target, String argument) {
        this.target = target;
        this.argument = argument;
    }

    /**
     * Calls execute with the stored argument when the task runs, not at construction.
     */
    @Override
    public final void run() {
        target.execute(argument);
    }
}
