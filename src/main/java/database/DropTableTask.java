/*
 * Removes bugs_table, the table read by BugsQueryTask and updated by UpdateTask, on the
 * DatabaseManager connection, and logs any failure instead of throwing it.
 */
package database;

import diagnostics.ErrorLogger;

public final class DropTableTask implements Runnable {

    public final DatabaseManager database;
    public final String dropTableSql;

    public DropTableTask(DatabaseManager database) {
        this.database = database;
        // IF EXISTS makes a repeated run a no-op rather than an SQL error.
        this.dropTableSql = "DROP TABLE IF EXISTS bugs_table";
    }

    @Override
    public void run() {

        database.openDatabase();

        try {
            if (database.isDatabaseOpen()) {
                database.database.execSQL(dropTableSql);
            } else {
                database.logError("DB execution a sql failed");
            }
        } catch (Exception e) {
            ErrorLogger.error("DB execution a sql failed: " + e.getMessage(), e);
            database.logError("DB execution a sql failed due to: " + e.getMessage());
        } catch (OutOfMemoryError e) {
            ErrorLogger.error("DB execution a sql failed: " + e.getMessage(), e);
            database.logError("DB execution a sql failed due to: " + e.getMessage());
        }
    }
}
