/*
 * Lazily creates a single holder whose preferences come from Directories for the Context held in
 * d_2.c. While that context is null, getInstance returns null and caches nothing, so later calls
 * try again.
 */
package db.crash;

import android.content.Context;

import prefs.Preferences;
import app.background.d_2;
import storage.Directories;

public final class CrashStorageHolder {

    public static CrashStorageHolder instance;
    public Preferences store;

    public static CrashStorageHolder getInstance() {
        if (instance != null) {
            return instance;
        }

        Context context = d_2.c;

        if (context == null)
            return null;

        CrashStorageHolder holder = new CrashStorageHolder();
        holder.store = Directories.getPreferences(context, "instabug_crash");
        instance = holder;
        return instance;
    }
}
