/*
 * On each crashing NDK session it is given, logs it and schedules a background SyncSessionsTask.
 * The session object itself is never read, since only its arrival triggers the sync.
 */
package app.background;

import app.crash.CrashSession;
import app.functions.Consumer;
import app.logging.Logger;
import app.threading.TaskExecutor;

public final class NdkCrashConsumer implements Consumer<CrashSession> {

    public final SessionController owner;

    public NdkCrashConsumer(SessionController owner) {
        this.owner = owner;
    }

    @Override
    public void accept(CrashSession crashSession) {
        Logger.logVerbose("IBG-Core", "NDK crashing session found. Sync old sessions");
        TaskExecutor.runInBackground(new SyncSessionsTask(this));
    }
}
