/*
 * Updates rows of bugs_table whose id matches the one bound argument, writing the ContentBuilder
 * values on the DatabaseManager connection, and returns the number of rows changed, or -1 on
 * failure.
 */
package database;

import java.util.ArrayList;
import java.util.List;

import diagnostics.ErrorLogger;
import logging.Logger;
import app.util.ResultTask;

public final class UpdateTask implements ResultTask<Integer> {

    public final DatabaseManager database;
    public final String table;
    public final ContentBuilder values;
    public final String whereClause;
    public final List<EncryptedArg> whereArgs;

    public UpdateTask(DatabaseManager database, ContentBuilder values, ArrayList<EncryptedArg> whereArgs) {
        this.database = database;
        this.table = "bugs_table";
        this.values = values;
        // There is one placeholder, so whereArgs should carry just the id; it is encrypted under
        // the same crypto-mode check that ContentBuilder applies to stored values.
        this.whereClause = "id=? ";
        this.whereArgs = whereArgs;
    }

    @Override
    public Integer execute() {
        int updateRows = -1;
        database.openDatabase();
        try {
            if (database.isDatabaseOpen()) {
                // If every builder value was null, toContentValues is empty, so update throws
                // IllegalArgumentException and the catch leaves -1.
                updateRows = database.database.update(table, values.toContentValues(), whereClause, EncryptedArg.toSelectionArgs(whereArgs));
            } else {
                database.logError("DB update failed");
            }
        } catch (Exception e) {
            ErrorLogger.error("DB update failed: " + e.getMessage(), e);
            database.logError("DB update failed due to: " + e.getMessage());

        } catch (OutOfMemoryError e) {
            Logger.warn("IBG-Core", "DB update failed: " + e.getMessage());
            ErrorLogger.error("DB update failed: " + e.getMessage(), e);
            database.logError("DB update failed due to: " + e.getMessage());
        }
        return updateRows;
    }
}
