/*
 * Deletes matching rows from a given table on the DatabaseManager connection, encrypting each
 * where argument under EncryptedArg's rules, and returns how many rows were removed.
 */
package database;

import java.util.ArrayList;
import java.util.List;

import diagnostics.ErrorLogger;
import app.util.ResultTask;

public final class DeleteTask implements ResultTask<Integer> {

    public final DatabaseManager database;
    public final String table;
    public final String whereClause;
    public final List<EncryptedArg> whereArgs;

    public DeleteTask(DatabaseManager database, String table, String whereClause, ArrayList<EncryptedArg> whereArgs) {
        this.database = database;
        this.table = table;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    @Override
    public Integer execute() {
        // Stays 0 when the database cannot be opened or the delete throws, so a failure looks the
        // same as a delete that matched nothing.
        int deletedRows = 0;

        database.openDatabase();

        try {
            if (database.isDatabaseOpen()) {
                // A null whereClause deletes every row in the table.
                deletedRows = database.database.delete(table, whereClause, EncryptedArg.toSelectionArgs(whereArgs));
            } else {
                database.logError("DB deletion failed");
            }
        } catch (Exception e) {
            ErrorLogger.error("DB deletion failed: " + e.getMessage(), e);
            database.logError("DB deletion failed due to: " + e.getMessage());

        } catch (OutOfMemoryError e) {
            ErrorLogger.error("DB deletion failed: " + e.getMessage(), e);
            database.logError("DB deletion failed due to: " + e.getMessage());
        }

        return deletedRows;
    }
}
