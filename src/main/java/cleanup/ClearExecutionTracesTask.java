/*
 * Runnable that deletes all rows of execution_traces through the trace database's manager, then
 * tells the store's change listener and, when set, the logs orchestrator that traces were cleared.
 * Its constructor takes the interface, so a host that is not a TraceStoreImpl fails at the cast in
 * run.
 */
package cleanup;

import app.tracing.TraceDatabase;
import database.DatabaseManager;
import orchestration.LogsOrchestrator;
import sqlite.DatabaseWrapper;
import traces.TraceStore;
import traces.TraceStoreImpl;

/**
 * Task that clears the execution traces table.
 */
public final class ClearExecutionTracesTask implements Runnable {

    public final TraceStore host;

    public ClearExecutionTracesTask(TraceStore host) {
        this.host = host;
    }

    @Override
    public final void run() {
        TraceStoreImpl target = (TraceStoreImpl) this.host;

        DatabaseManager databaseManager = ((TraceDatabase) target.database).databaseManager;
        if (databaseManager != null) {
            DatabaseWrapper database = databaseManager.openDatabase();
            database.execSQL("delete from execution_traces");
            // Briefly takes the database lock
            synchronized (database) {}
        }
        target.changeListener.onCleared();

        LogsOrchestrator logsOrchestrator = target.logsOrchestrator;
        if (logsOrchestrator != null) logsOrchestrator.onTracesCleared();
    }
}
