/*
 * Wipes stored SDK data when run: under the DatabaseHelper class lock it empties five tables
 * through one writable connection, then deletes every row of bugs_table through the separate
 * DatabaseManager, outside that lock.
 */
package app.background;

import app.db.DatabaseHelper;
import app.sqlite.DatabaseConnection;
import database.DatabaseManager;

public final class DatabaseCleaner implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        synchronized (DatabaseHelper.class) {
            DatabaseConnection writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
            writableDatabase.execSQL("DELETE FROM network_logs");
            writableDatabase.execSQL("DELETE FROM instabug_logs");
            writableDatabase.execSQL("DELETE FROM attachments");
            writableDatabase.execSQL("DELETE FROM crashes_table");
            writableDatabase.execSQL("DELETE FROM experiments_table");
        }
        DatabaseManager.getInstance().delete("bugs_table", null, null);
    }
}
