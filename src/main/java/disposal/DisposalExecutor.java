/*
 * Holds the collected disposal policies and deletes expired rows one by one. deleteExpiredRows
 * picks rows with a nonzero timestamp older than the threshold for which no Expirable reports
 * true, then deletes each by its uuid and timestamp in its own transaction.
 */
package disposal;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;
import sqlite.DatabaseWrapper;

@Deprecated
public final class DisposalExecutor {

    public final List<DisposalPolicy> policies;

    public DisposalExecutor(ArrayList<DisposalPolicy> policies) {
        this.policies = policies;
    }

    public static void deleteExpiredRows(
            final String table,
            final ArrayList<LogEntry> logEntries,
            final long expiryThreshold,
            final List<Expirable> interactor) {

        for (LogEntry logEntry : logEntries) {
            // A zero timestamp counts as unset, so such rows are never deleted.
            if (logEntry.timeEntry.value == 0) continue;

            long timePassed = System.currentTimeMillis() - logEntry.timeEntry.value;
            // Example: threshold 1000 ms and a row seen 1500 ms ago gives 1500 > 1000, so it goes
            // on; exactly 1000 ms is kept.
            if (timePassed <= expiryThreshold) continue;
            boolean userInteraction = false;

            for (Expirable expirable : interactor) {
                if (expirable.isExpired()) {
                    userInteraction = true;
                    break;
                }
            }

            // Any Expirable returning true keeps the row; an empty list never blocks deletion.
            if (userInteraction) continue;

            // Matching both key and timestamp limits the delete to the exact row that was read.
            final String whereClause =
                    logEntry.nameEntry.key + " = ? AND " + logEntry.timeEntry.key + " = ?";
            final String[] whereArgs = {logEntry.nameEntry.value, logEntry.timeEntry.value.toString()};

            tryCatch(table, whereClause, whereArgs);
        }
    }

    private static void tryCatch(final String tableName, final String whereClause, final String[] whereArgs) {
        DatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            database.beginTransaction();
            database.delete(tableName, whereArgs, whereClause);
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            database.endTransaction();
            database.close();
            throw e;
        }
        database.endTransaction();
        // Briefly takes the database lock
        synchronized (database) {}
    }
}
