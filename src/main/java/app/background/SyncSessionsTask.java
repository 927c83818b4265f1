package app.background;

import app.sessions.SessionsSyncManager;

/**
 * Task that syncs old sessions once an NDK crashing session is found.
 */
public final class SyncSessionsTask implements Runnable {

    public final NdkCrashConsumer owner;

    public SyncSessionsTask(NdkCrashConsumer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The order is cleanup, then sync, then finish, all on this thread.
        SessionsSyncManager handler = owner.owner.sessionsSyncManager;
        handler.cleanUp();
        handler.syncSessions();
        handler.finishSync();
    }
}
