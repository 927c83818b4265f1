/*
 * Runs a filtered SELECT on one table through the DatabaseManager connection and returns the rows
 * in a decrypting CursorWrapper, or null when the database cannot be opened or the query throws.
 */
package database;

import java.util.ArrayList;
import java.util.List;

import diagnostics.ErrorLogger;
import app.util.ResultTask;

public final class QueryTask implements ResultTask<CursorWrapper> {

    public final String[] columns;
    public final String table;
    public final String selection;
    public final List<EncryptedArg> selectionArgs;
    public final String groupBy;
    public final String having;
    public final String orderBy;

    public final DatabaseManager database;

    /**
     * Callers choose only the table, columns and selection; grouping, having and ordering are
     * always null and there is no limit, so row order is whatever SQLite returns.
     */
    public QueryTask(DatabaseManager database, String table, String[] columns, String selection, ArrayList<EncryptedArg> selectionArgs) {

        this.database = database;
        this.table = table;
        this.columns = columns;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        groupBy = null;
        having = null;
        orderBy = null;
    }

    @Override
    public CursorWrapper execute() {
        database.openDatabase();

        CursorWrapper cursor = null;
        try {
            if (database.isDatabaseOpen())
                cursor = new CursorWrapper(database.database.query(table, columns, selection, EncryptedArg.toSelectionArgs(selectionArgs), groupBy, having, orderBy));
            else
                database.logError("DB query faile");
        } catch (Exception e) {
            ErrorLogger.error("DB query failed: " + e.getMessage(), e);
            database.logError("DB query faile due to: " + e.getMessage());

        } catch (OutOfMemoryError e) {
            ErrorLogger.error("DB query failed: " + e.getMessage(), e);
            database.logError("DB query faile due to: " + e.getMessage());
        }
        return cursor;
    }
}
