/*
 * Runnable that keeps apm_network_log rows but nulls their GraphQL query name and server-side
 * error message, then notifies the store's change listener. The WHERE clause limits the update to
 * rows with a query name, so a row with only a server error message keeps it.
 */
package cleanup;

import database.DatabaseManager;
import networklogs.NetworkLogStore;
import networklogs.NetworkLogStoreImpl;
import sqlite.DatabaseWrapper;

/**
 * Task that clears cached graphQl errors in the network logs table.
 */
public final class ClearGraphQlErrorsTask implements Runnable {

    public final NetworkLogStore host;

    public ClearGraphQlErrorsTask(NetworkLogStoreImpl host) {
        this.host = host;
    }

    @Override
    public final void run() {
        NetworkLogStoreImpl target = (NetworkLogStoreImpl) this.host;

        DatabaseManager databaseManager = target.databaseHolder.databaseManager;
        if (databaseManager != null) {
            DatabaseWrapper database = databaseManager.openDatabase();
            // The listener is still notified when the manager or the opened database is null.
            if (database != null) {
                database.execSQL("UPDATE apm_network_log SET graph_ql_query_name = NULL,server_side_error_message = NULL WHERE graph_ql_query_name IS NOT NULL");
                // Briefly takes the database lock
                synchronized (database) {}
            }
        }

        target.changeListener.onGraphQlDataCleared();
    }
}
