package cleanup;

import sqlite.DatabaseWrapper;

/**
 * A {@link Runnable} task that calls the target.
 */
public final class TargetCallTask implements Runnable {
    public final DatabaseWrapper target;

    public TargetCallTask(DatabaseWrapper target) {
        this.target = target;
    }

    /**
     * Defers flush on the wrapper until the task runs.
     */
    @Override
    public final void run() {
        target.flush();
    }
}
