/*
 * Runs caller-supplied SQL on the DatabaseManager connection, binding each argument to a ?
 * placeholder after encrypting it under EncryptedArg's rules, and returns a decrypting
 * CursorWrapper; DatabaseManager.query submits it through TaskExecutor.
 */
package database;

import java.util.ArrayList;
import java.util.List;

import diagnostics.ErrorLogger;
import app.util.ResultTask;

public final class RawQueryTask implements ResultTask<CursorWrapper> {

    public final DatabaseManager database;
    public final String sql;
    public final List<EncryptedArg> selectionArgs;

    public RawQueryTask(DatabaseManager database, String sql, ArrayList<EncryptedArg> selectionArgs) {
        this.database = database;
        this.sql = sql;
        this.selectionArgs = selectionArgs;
    }


    @Override
    public CursorWrapper execute() {
        // Stays null unless rawQuery succeeds, so callers must check it before reading.
        CursorWrapper cursor = null;

        database.openDatabase();

        try {
            if (database.isDatabaseOpen()) {
                // The SQL text is sent unchanged; only bound arguments pass through encryption, so
                // literals written into the SQL are compared exactly as written.
                cursor = new CursorWrapper(database.database.rawQuery(sql, EncryptedArg.toSelectionArgs(selectionArgs)));
            } else {
                database.logError("DB raw query faile");
            }
        } catch (Exception e) {
            ErrorLogger.error("DB raw query failed: " + e.getMessage(), e);
            database.logError("DB raw query faile due to: " + e.getMessage());

        } catch (OutOfMemoryError e) {
            ErrorLogger.error("DB raw query failed: " + e.getMessage(), e);
            database.logError("DB raw query faile due to: " + e.getMessage());
        }
        return cursor;
    }
}
