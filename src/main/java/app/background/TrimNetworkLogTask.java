/*
 * Keeps the network_logs table to 100 rows, keeping the newest by date, while holding the
 * LocalStore class lock, then calls StoreObserver.onTrimmed(). If the database is full, the table
 * is dropped and recreated empty instead.
 */
package app.background;

import android.database.sqlite.SQLiteFullException;

import database.Directories;
import logging.Logger;
import sqlite.DatabaseWrapper;
import store.LocalStore;
import store.StoreObserver;

public final class TrimNetworkLogTask implements Runnable {

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (LocalStore.class) {
            Logger.info("IBG-Core", "trimming network log");
            DatabaseWrapper database = Directories.getDatabase();
            if (database != null) {
                try {
                    // Example: with 130 rows, the subquery skips the 100 newest dates and returns
                    // the 30 oldest, whose rows are deleted; LIMIT -1 puts no cap on how many are
                    // returned.
                    if (database.count("network_logs") > 100L) {
                        database.execSQL("DELETE FROM network_logs WHERE date IN (SELECT date FROM network_logs ORDER BY date DESC LIMIT -1 OFFSET 100)");
                    }
                } catch (SQLiteFullException e7) {
                    // the table can't grow any more, so it is recreated empty
                    database.execSQL("DROP TABLE IF EXISTS network_logs");
                    database.execSQL("CREATE TABLE IF NOT EXISTS network_logs (_id INTEGER PRIMARY KEY,url TEXT,request TEXT,method TEXT,response TEXT,status INTEGER,headers TEXT,response_headers TEXT,date TEXT,response_time INTEGER )");
                    Logger.error("IBG-Core", "Trimming network logs got error", e7);
                } finally {
                    // The database is closed on every path, including after the table is
                    // recreated.
                    database.close();
                }
            }
        }
        // This runs outside the lock and even when no database was available.
        StoreObserver.onTrimmed();
    }
}
