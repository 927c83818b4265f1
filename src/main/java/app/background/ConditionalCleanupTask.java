/*
 * Optionally cleans up the owner's session sync manager on the calling thread. It then schedules a
 * background task that syncs sessions and calls finishSync on that same manager.
 */
package app.background;

import app.sessions.SessionsSyncManager;
import app.threading.TaskExecutor;

public final class ConditionalCleanupTask implements Runnable {

    public final SessionController owner;
    public final boolean shouldCleanup;

    public ConditionalCleanupTask(SessionController owner, boolean shouldCleanup) {
        this.owner = owner;
        this.shouldCleanup = shouldCleanup;
    }

    @Override
    public void run() {
        // cleanUp returns before the background sync is even scheduled.
        if (shouldCleanup) {
            owner.sessionsSyncManager.cleanUp();
        }

        TaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                SessionsSyncManager handler = owner.sessionsSyncManager;
                handler.syncSessions();
                handler.finishSync();
            }
        });
    }
}
