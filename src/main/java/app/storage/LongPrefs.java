/*
 * Reads and writes long values in the preferences store named instabug, which is fetched again
 * from Directories on every call for the held context.
 */
package app.storage;

import android.content.Context;

import app.files.Directories;
import app.prefs.Preferences;
import app.prefs.PreferencesEditor;

public final class LongPrefs {
    public final Context context;

    public LongPrefs(final Context context) {
        this.context = context;
    }

    public final long getLong(final String key) {
        Preferences preferences = Directories.getPreferences(this.context, "instabug");
        if (preferences != null) {
            return preferences.getLong(key, 0L);
        }
        // A missing key and an unavailable store both yield 0, so callers cannot tell them apart
        // from a stored zero.
        return 0L;
    }

    public final void putLong(final long value, final String key) {
        Preferences preferences = Directories.getPreferences(this.context, "instabug");
        // When no store is available, the write is dropped without notice.
        if (preferences != null) {
            PreferencesEditor edit = (PreferencesEditor) preferences.edit();
            edit.putLong(key, value);
            edit.apply();
        }
    }
}
