/*
 * Database migration that also implements ActivityTimingListener; every lifecycle and session
 * callback has an empty body, so migrate() is the only method with behaviour. For any version
 * except 3 it creates two attribute tables, one keyed to apm_network_log rows and one to
 * dangling_apm_network_log rows, each holding key and value text per trace.
 */
package app.billing;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import database.DatabaseMigration;
import monitoring.ActivityTimingListener;

public final class LookupHelper implements ActivityTimingListener, DatabaseMigration {

    public static LookupHelper instance;
    public final int version;

    public LookupHelper(int version) {
        this.version = version;
    }

    /**
     * This and the other listener callbacks ignore their arguments and do nothing.
     */
    @Override
    public final void onActivityStopped(Activity activity, long timestamp) {

    }

    @Override
    public final void onActivityFocusChanged(Activity activity, boolean value) {

    }

    @Override
    public final void onScreenNamed(Activity activity, long timestamp, String name) {

    }

    @Override
    public final void onActivityPaused(Activity activity, long timestamp) {

    }

    @Override
    public final void onActivityCreated(Activity activity, long startTime, long endTime) {

    }

    @Override
    public final void onActivityStarted(Activity activity, long startTime, long endTime) {

    }

    @Override
    public final void onActivityResumed(Activity activity, long startTime, long endTime) {

    }

    @Override
    public final void onActivityPreCreated(Activity activity, long timestamp) {

    }

    @Override
    public final void onActivityPostStarted(Activity activity, long timestamp) {

    }

    @Override
    public final void onScreenLoaded(Activity activity, String name, long startTime, long endTime) {

    }

    @Override
    public final void onAppForeground() {

    }

    @Override
    public final void onSessionEnded() {

    }

    @Override
    public final void onActivityPostResumed(Activity activity, long timestamp) {

    }

    @Override
    public final void onActivityPostCreated(Activity activity, long timestamp) {

    }

    @Override
    public final void onActivityPreResumed(Activity activity, long timestamp) {

    }

    @Override
    public final void onSessionStarted() {

    }

    @Override
    public final void onActivityPreStarted(Activity activity, long timestamp) {

    }

    @Override
    public final void migrate(SQLiteDatabase db) {

        // Version 3 needs no change; every other version creates the network trace attribute tables.
        switch (version) {
            case 3: {
                break;
            }
            default: {
                // IF NOT EXISTS makes a repeated run harmless; ON DELETE CASCADE removes a trace's
                // attributes when its apm_network_log row is deleted, which SQLite applies only
                // while foreign key enforcement is on.
                db.execSQL("CREATE TABLE IF NOT EXISTS apm_network_traces_attributes ( attribute_id INTEGER PRIMARY KEY AUTOINCREMENT,trace_id INTEGER,attribute_key TEXT,attribute_value TEXT,CONSTRAINT trace_id FOREIGN KEY (trace_id) REFERENCES apm_network_log(log_id) ON DELETE CASCADE )");
                // Same layout as the table above, but trace_id points at dangling_apm_network_log,
                // so the two kinds of log keep separate attributes.
                db.execSQL("CREATE TABLE IF NOT EXISTS dangling_apm_network_traces_attributes ( attribute_id INTEGER PRIMARY KEY AUTOINCREMENT,trace_id INTEGER,attribute_key TEXT,attribute_value TEXT,CONSTRAINT trace_id FOREIGN KEY (trace_id) REFERENCES dangling_apm_network_log(log_id) ON DELETE CASCADE )");
            }
        }
    }

    /**
     * Background transitions are ignored, like every other timing event here.
     */
    @Override
    public final void onAppBackground() {

    }
}
