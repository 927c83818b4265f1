/*
 * Database migration that also implements ScreenListener with empty callbacks; a lazily created
 * shared instance uses version 3. migrate() alters a table depending on version, and
 * isDefaultSort() reads the stored sort preference.
 */
package app.billing;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import database.DatabaseMigration;
import logging.Logger;
import monitoring.ScreenListener;
import settings.SettingsManager;
import storage.PreferenceStore;

public final class CrashesMigration implements ScreenListener, DatabaseMigration {

    public static CrashesMigration instance;

    public final int version;

    public CrashesMigration(int version) {
        this.version = version;
    }

    /**
     * The first call fixes the shared instance at version 3, which migrate() sends to the default
     * branch.
     */
    public static CrashesMigration getInstance() {
        if (instance == null) {
            instance = new CrashesMigration(3);
        }
        return instance;
    }

    /**
     * Returns true when settings are unavailable, preferences are null, or last_sort_by_action is
     * 0; a stored value of 2 gives false.
     */
    public static boolean isDefaultSort() {
        SettingsManager sdkManager = SettingsManager.getInstance();
        if (sdkManager == null) {
            return true;
        }
        PreferenceStore preferences = SettingsManager.getInstance().preferences;
        if (preferences != null && preferences.getInt("last_sort_by_action", 0) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final void onActivityChanged(Activity activity) {
    }

    @Override
    public final void onScreenChanged(String screenName) {

    }

    @Override
    public final void migrate(SQLiteDatabase db) {

        // Version 4 adds the attribute type column; every other version adds the crash thread details.
        switch (version) {
            default: {
                try {
                    // Failures here, such as SQLite rejecting a column that already exists, are
                    // logged instead of thrown.
                    db.execSQL("ALTER TABLE crashes_table ADD COLUMN threads_details TEXT");
                } catch (Exception e) {
                    Logger.error("IBG-Core", "Error in DB migration v 26 to 27", e);
                }
                break;
            }
            case 4: {
                // This branch has no catch, so an SQL error propagates to the caller.
                db.execSQL("ALTER TABLE user_attributes_table ADD COLUMN type INTEGER DEFAULT 0");
            }
        }
    }

}
