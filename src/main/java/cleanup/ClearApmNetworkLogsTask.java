/*
 * Runnable that logs a message, deletes every row of apm_network_log when a database manager
 * exists, then notifies the store's change listener and, if set, the logs orchestrator. The
 * notifications run even when there is no database manager, so listeners hear of a clear that may
 * not have touched storage.
 */
package cleanup;

import database.DatabaseManager;
import networklogs.NetworkLogStore;
import networklogs.NetworkLogStoreImpl;
import orchestration.LogsOrchestrator;
import sqlite.DatabaseWrapper;

/**
 * Task that clears the cached APM network logs table.
 */
public final class ClearApmNetworkLogsTask implements Runnable {

    public final NetworkLogStore host;

    public ClearApmNetworkLogsTask(NetworkLogStoreImpl host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // The cast cannot fail because the constructor only accepts NetworkLogStoreImpl.
        NetworkLogStoreImpl target = (NetworkLogStoreImpl) this.host;
        target.logger.log("Clearing cached APM network logs");

        DatabaseManager databaseManager = target.databaseHolder.databaseManager;
        if (databaseManager != null) {
            DatabaseWrapper database = databaseManager.openDatabase();
            database.execSQL("delete from apm_network_log");
            // Briefly takes the database lock
            synchronized (database) {}
        }
        target.changeListener.onCleared();

        LogsOrchestrator logsOrchestrator = target.logsOrchestrator;
        if (logsOrchestrator != null) logsOrchestrator.onNetworkLogsCleared();
    }
}
