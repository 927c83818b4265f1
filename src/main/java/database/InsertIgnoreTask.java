/*
 * Inserts one ContentBuilder row into non_fatal_occurrence on the DatabaseManager connection,
 * letting SQLite skip the row when it violates a constraint, and returns the new row ID or -1.
 */
package database;

import android.database.sqlite.SQLiteDatabase;

import diagnostics.ErrorLogger;
import app.util.ResultTask;

public final class InsertIgnoreTask implements ResultTask<Long> {

    public final DatabaseManager database;
    public final String table;
    public final String nullColumnHack;
    public final ContentBuilder values;

    public InsertIgnoreTask(DatabaseManager database, ContentBuilder values) {
        this.database = database;
        this.table = "non_fatal_occurrence";
        this.nullColumnHack = null;
        this.values = values;
    }

    @Override
    public Long execute() {
        // insertWithOnConflict also returns -1 when CONFLICT_IGNORE skips a conflicting row, so
        // callers cannot tell a skipped duplicate from a failed open or a thrown error.
        long insertedRows = -1;
        database.openDatabase();
        try {
            if (database.isDatabaseOpen()) {
                // toContentValues drops null entries, so those columns take their defaults.
                insertedRows = database.database.insertWithOnConflict(table, nullColumnHack, values.toContentValues(), SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                database.logError("DB insertion with on conflict failed");
            }
        } catch (Exception e) {
            ErrorLogger.error("DB insertion with on conflict failed: " + e.getMessage(), e);
            database.logError("DB insertion with on conflict failed due to: " + e.getMessage());
        } catch (OutOfMemoryError e) {
            ErrorLogger.error("DB insertion with on conflict failed: " + e.getMessage(), e);
            database.logError("DB insertion with on conflict failed due to: " + e.getMessage());
        }
        return insertedRows;
    }
}
