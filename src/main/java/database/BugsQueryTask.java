/*
 * Reads every row and column of bugs_table on the DatabaseManager connection and wraps the result
 * in a CursorWrapper, so string and numeric reads come back decrypted; any failure is logged and
 * returns null instead of a cursor.
 */
package database;

import java.util.List;

import diagnostics.ErrorLogger;
import logging.Logger;
import app.util.ResultTask;

public final class BugsQueryTask implements ResultTask<CursorWrapper> {

    public final DatabaseManager database;
    public final String table;
    public final String[] columns;
    public final String selection;
    public final List<EncryptedArg> selectionArgs;
    public final String groupBy;
    public final String having;
    public final String orderBy;
    public final String limit;

    /**
     * Only the database varies: table is fixed and every other clause is null, so the query has no
     * filter, grouping, order or limit, and toSelectionArgs turns the null argument list into an
     * empty array.
     */
    public BugsQueryTask(DatabaseManager database) {
        this.database = database;
        this.table = "bugs_table";
        this.columns = null;
        this.selection = null;
        this.selectionArgs = null;
        this.groupBy = null;
        this.having = null;
        this.orderBy = null;
        this.limit = null;
    }


    @Override
    public CursorWrapper execute() {
        CursorWrapper cursor = null;
        database.openDatabase();
        try {
            if (database.isDatabaseOpen()) {
                cursor = new CursorWrapper(database.database.query(table, columns, selection, EncryptedArg.toSelectionArgs(selectionArgs), groupBy, having, orderBy, limit));
            } else
                database.logError("DB query failed");
        } catch (Exception e) {
            ErrorLogger.error("DB query failed: " + e.getMessage(), e);
            database.logError("DB query failed due to: " + e.getMessage());

        } catch (OutOfMemoryError e) {
            Logger.warn("IBG-Core", "DB query failed: " + e.getMessage());
            ErrorLogger.error("DB query failed: " + e.getMessage(), e);
            database.logError("DB query failed due to: " + e.getMessage());
        }
        return cursor;
    }
}
