/*
 * Inserts one ContentBuilder row into the given table on the DatabaseManager connection, with
 * SQLite replacing any existing row that conflicts on a unique or primary key, and returns the new
 * row ID or -1 on failure.
 */
package database;

import android.database.sqlite.SQLiteDatabase;

import diagnostics.ErrorLogger;
import app.util.ResultTask;

public final class InsertReplaceTask implements ResultTask<Long> {

    public final DatabaseManager database;
    public final String table;
    public final String nullColumnHack;
    public final ContentBuilder values;

    public InsertReplaceTask(DatabaseManager database, String table, ContentBuilder values) {
        this.database = database;
        this.table = table;
        // With no null column hack, a builder whose values are all null gives an empty
        // ContentValues; SQLite rejects the resulting INSERT, and the catch reports that as -1.
        this.nullColumnHack = null;
        this.values = values;
    }

    @Override
    public Long execute() {
        long insertedRows = -1;
        database.openDatabase();
        try {
            if (database.isDatabaseOpen())
                insertedRows = database.database.insertWithOnConflict(table, nullColumnHack, values.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
            else database.logError("DB insertion with on conflict replace failed");
        } catch (Exception e) {
            ErrorLogger.error("DB insertion with on conflict replace failed: " + e.getMessage(), e);
            database.logError("DB insertion with on conflict replace failed due to: " + e.getMessage());
        } catch (OutOfMemoryError e) {
            ErrorLogger.error("DB insertion with on conflict replace failed: " + e.getMessage(), e);
            database.logError("DB insertion with on conflict replace failed due to: " + e.getMessage());
        }
        return insertedRows;
    }
}
