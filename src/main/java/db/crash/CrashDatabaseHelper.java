/*
 * Holds two lazily created helper singletons that differ only in kind, which picks the SQL run by
 * migrate: kind 1 adds last_seen to user, any other kind creates ndk_crashes_table if missing.
 * Entry lookups get a fixed empty entry, failures are ignored, and clearFirstRunFlag writes false
 * to a flag in the crash preferences.
 */
package db.crash;

import android.database.sqlite.SQLiteDatabase;

import entries.EmptyEntry;
import errors.ErrorCallback;
import lookup.Entry;
import lookup.EntryProvider;
import migration.DatabaseMigration;
import prefs.Preferences;
import prefs.PreferencesEditor;

public final class CrashDatabaseHelper implements DatabaseMigration, ErrorCallback, EntryProvider {

    public static CrashDatabaseHelper instance;
    public static CrashDatabaseHelper secondaryInstance;

    // Selects the statement run by migrate()
    public final int kind;

    public CrashDatabaseHelper(int kind) {
        this.kind = kind;
    }

    public static synchronized CrashDatabaseHelper getInstance() {
        if (instance == null) {
            // Kind 0 takes the default branch of migrate.
            instance = new CrashDatabaseHelper(0);
        }
        return instance;
    }

    public static CrashDatabaseHelper getSecondaryInstance() {
        if (secondaryInstance == null) {
            // Kind 4 also falls to the default branch; neither factory yields kind 1.
            secondaryInstance = new CrashDatabaseHelper(4);
        }
        return secondaryInstance;
    }

    @Override
    public final void migrate(SQLiteDatabase database) {
        switch (kind) {
            case 1:
                // DEFAULT 0 gives existing rows a last_seen of zero, which DisposalExecutor skips
                // as unset.
                database.execSQL("ALTER TABLE user ADD COLUMN last_seen INTEGER DEFAULT 0");
                return;
            default:
                database.execSQL("CREATE TABLE IF NOT EXISTS ndk_crashes_table ( session_id TEXT PRIMARY KEY,crash_stack_trace TEXT,temp_server_token TEXT,sync_state INTEGER default 0,state_file TEXT)");
                return;
        }
    }

    @Override
    public final Entry getEntry(String name) {
        return EmptyEntry.INSTANCE;
    }

    public final synchronized void clearFirstRunFlag() {

        // Returns without writing when the storage holder cannot be built yet, leaving the flag as
        // it is.
        if (CrashStorageHolder.getInstance() == null) {
            return;
        }

        Preferences store = CrashStorageHolder.getInstance().store;

        if (store != null) {
            ((PreferencesEditor) store.edit()).putBoolean("ib_first_run_after_updating_encryptor", false).apply();
        }
    }

    @Override
    public final void onFailure(Exception e) {
    }
}
