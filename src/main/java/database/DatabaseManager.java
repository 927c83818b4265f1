package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.background.Core;
import core.CoreContext;
import diagnostics.ErrorLogger;
import execution.TaskExecutor;
import logging.Logger;
import settings.Preferences;
import storage.PreferencesProvider;

/**
 * Process-wide holder of one helper and one database. All tasks read and reopen the database field
 * through this object.
 */
public final class DatabaseManager {
    public static DatabaseHelper dbHelper;
    public SQLiteDatabase database;
    public static DatabaseManager instance = null;
    public Boolean transactionsEnabled;

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            // The helper needs the application context, so getInstance fails fast until it is set.
            if (CoreContext.applicationContext == null) {
                throw new IllegalStateException("IBG-Core is not initialized, call init(..) method first.");
            }

            DatabaseHelper helper = new DatabaseHelper(
                    CoreContext.applicationContext,
                    "instabug_encrypted.db",
                    null,
                    3);
            // Opening once here runs the helper's create or upgrade step before the instance is
            // handed out, not inside the first task.
            helper.getReadableDatabase(); // Trigger upgrade
            init(helper);
        }
        return instance;
    }

    public synchronized static void init(DatabaseHelper _dbHelper) {
        // Only the first call has effect. A helper passed later is ignored, and dbHelper keeps the
        // first one.
        if (instance == null) {
            instance = new DatabaseManager();
            dbHelper = _dbHelper;
        }
    }

    /**
     * Starts the creation of {@link DeleteTask delete task} with the given arguments then submitting it to the {@link TaskExecutor}.
     *
     * @param table       the table name where that we want to delete from it
     * @param whereClause the where clause used to match with the rows that we want to delete
     * @param whereArgs   the where arguments used to match with the rows that we want to delete
     */
    public void delete(String table, String whereClause, ArrayList<EncryptedArg> whereArgs) {
        // The row count is read and dropped, so callers cannot see whether anything was deleted.
        final Integer deletedRows = TaskExecutor.getInstance().execute(new DeleteTask(this, table, whereClause, whereArgs));
        if (deletedRows != null) {
            deletedRows.intValue();
        }
    }

    /**
     * Starts the creation of {@link RawQueryTask} with the given arguments then submitting it to the {@link TaskExecutor}.
     *
     * @param query         The SQL query to perform
     * @param selectionArgs The arguments to replace keywords in the query.
     */
    public CursorWrapper query(String query, ArrayList<EncryptedArg> selectionArgs) {
        // Returns null on failure. The caller must close any cursor it gets.
        return TaskExecutor.getInstance().execute(new RawQueryTask(this, query, selectionArgs));
    }

    /////////////////////////////// Database Operations ////////////////////////////////////

    public synchronized void beginTransaction() {
        openDatabase();

        try {
            if (isDatabaseOpen()) {
                // With transactions disabled these calls do nothing, so callers keep the same
                // begin, setTransactionSuccessful, end order either way.
                if (areTransactionsEnabled()) {
                    database.beginTransaction();
                }
            } else {
                logError("DB transaction failed");
            }
        } catch (Exception e) {
            ErrorLogger.error("DB transaction failed: " + e.getMessage(), e);
            logError("DB transaction failed due to:" + e.getMessage());
        } catch (OutOfMemoryError e) {
            ErrorLogger.error("DB transaction failed: " + e.getMessage(), e);
            logError("DB transaction failed due to: " + e.getMessage());
        }
    }

    public synchronized boolean isDatabaseOpen() {
        return database != null && database.isOpen();
    }

    public synchronized void endTransaction() {
        // Unlike beginTransaction, this does not reopen the database. If it was closed after
        // begin, the call only logs.
        try {
            if (isDatabaseOpen()) {
                if (areTransactionsEnabled()) {
                    database.endTransaction();
                }
            } else {
                logError("DB end transaction not successful");
            }
        } catch (Exception e) {
            ErrorLogger.error("DB end transaction not successful due to: " + e.getMessage(), e);
            logError("DB end transaction not successful due to: " + e.getMessage());
        } catch (OutOfMemoryError e) {
            ErrorLogger.error("DB end transaction not successful due to: " + e.getMessage(), e);
            logError("DB end transaction not successful due to: " + e.getMessage());
        }
    }

    /**
     * Returns value indicating whether database transactions are enabled or not.
     *
     * @return A {@link Boolean} value indicating whether database transactions are enabled or not.
     */
    public synchronized boolean areTransactionsEnabled() {
        if (transactionsEnabled == null) {
            Context context = CoreContext.applicationContext;
            if (context != null) {
                Core.getInstance();
                Preferences preferences = PreferencesProvider.getPreferences(context, "instabug");
                // The preference stores "disabled" and defaults to true, so transactions stay off
                // unless it is set to false. Missing preferences also mean off.
                transactionsEnabled = !(preferences == null ? true : preferences.getBoolean("DATABASE_TRANSACTIONS_DISABLED",true));
            }
        }
        // With no context, nothing is cached and false is returned, so a later call retries the
        // lookup.
        return transactionsEnabled != null ? transactionsEnabled : false;
    }

    public synchronized void logError(String error) {
        // The given message is logged only when the database is open. Otherwise a generic warning
        // about an uninitialized or closed database replaces it.
        if (database == null) {
            Logger.warn("IBG-Core", "Attempted to do operation on an uninitialized database. Falling back silently");
        } else if (!database.isOpen()) {
            Logger.warn("IBG-Core", "Attempted to do operation on a closed database. Falling back silently");
        } else {
            Logger.debug("IBG-Core", error);
        }
    }

    public synchronized void openDatabase() {
        if (database == null || !database.isOpen()) {
            // Requires init to have set dbHelper. Reopening replaces the database field that tasks
            // read directly.
            database = dbHelper.getWritableDatabase();
        }
    }

    public synchronized void setTransactionSuccessful() {
        try {
            if (isDatabaseOpen()) {
                if (areTransactionsEnabled()) {
                    database.setTransactionSuccessful();
                }
            } else {
                logError("DB transaction not successful");
            }
        } catch (Exception e) {
            ErrorLogger.error("DB transaction not successful due to: " + e.getMessage(), e);
            logError("DB transaction not successful due to: " + e.getMessage());
        } catch (OutOfMemoryError e) {
            ErrorLogger.error("DB transaction not successful due to: " + e.getMessage(), e);
            logError("DB transaction not successful due to: " + e.getMessage());
        }
    }
}
