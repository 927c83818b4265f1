/*
 * For each policy, in list order, reads the uuid and last-seen values of the policy's table into
 * LogEntry pairs, closes the cursor and database, then hands the entries, the type's retention
 * period and an empty Expirable list to DisposalExecutor.deleteExpiredRows. Reading ends before
 * any delete starts, so deletes work from a snapshot taken for that policy.
 */
package disposal;

import android.database.Cursor;

import database.DatabaseManager;
import logging.Logger;
import sqlite.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Deletes the expired rows of every collected disposal policy.
 */
public final class DisposalRunnable implements Runnable {

    public final DisposalExecutor collector;

    public DisposalRunnable(DisposalExecutor collector) {
        this.collector = collector;
    }

    @Override
    public final void run() {
        for (DisposalPolicy policy : collector.policies) {
            String[] columns = new String[2];
            DisposalQuery query = policy.buildQuery();
            long expiryThreshold = policy.getType().getRetentionPeriod();
            // With this empty list the Expirable check in deleteExpiredRows never keeps a row.
            List<Expirable> interactor = Collections.emptyList();

            String table = query.table;
            String uuidColumn = query.uuidColumn;
            columns[0] = uuidColumn;
            String lastSeenColumn = query.lastSeenColumn;
            columns[1] = lastSeenColumn;

            DatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
            ArrayList<LogEntry> logEntries = new ArrayList<>();
            Cursor cursor = null;
            try {
                try {
                    cursor = database.query(table, columns, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        // Indexes are looked up by name, so the order of the columns array does
                        // not matter.
                        int columnIndexUuid = cursor.getColumnIndex(uuidColumn);
                        int columnIndexLastSeen = cursor.getColumnIndex(lastSeenColumn);
                        while (cursor.moveToNext()) {
                            String uuid = cursor.getString(columnIndexUuid);
                            long timeStamp = cursor.getLong(columnIndexLastSeen);
                            logEntries.add(new LogEntry(
                                    new KeyValue<>(uuidColumn, uuid),
                                    new KeyValue<>(lastSeenColumn, timeStamp)));
                        }
                    }
                } catch (Exception e) {
                    // Query errors are logged, not thrown, so the policy goes on with the entries
                    // read before the error, possibly none.
                    Logger.error("IBG-Core", "DB query failed: ", e);
                }
            } catch (Throwable e) {
                // Only non-Exception throwables reach here; they close resources and rethrow,
                // skipping deletion for this and later policies.
                if (cursor != null) {
                    cursor.close();
                }
                database.close();
                throw e;
            }
            // The normal path closes the cursor and the database.
            if (cursor != null) {
                cursor.close();
            }
            database.close();
            // Briefly takes the database lock
            synchronized (database) {}

            // Deletion starts after the read database is closed; each row then opens the database
            // again inside tryCatch.
            DisposalExecutor.deleteExpiredRows(
                    table,
                    logEntries,
                    expiryThreshold,
                    interactor);
        }
    }
}
