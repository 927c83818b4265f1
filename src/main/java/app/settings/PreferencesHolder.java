/*
 * Lazily wraps the CryptoPreferences store returned by Directories, together with one editor that
 * writers such as CoreSettings.setFeatureEnabled reuse. Creation waits for SdkCore.appContext:
 * until it is set, getInstance returns null and callers fall back to their defaults.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.background.SdkCore;
import app.preferences.CryptoPreferences;
import app.preferences.PreferencesEditor;
import app.storage.Directories;

/**
 * Preferences holder class, created only once an application {@link Context} exists.
 */
public final class PreferencesHolder {

    public static PreferencesHolder instance;
    public SharedPreferences preferences;

    public static synchronized PreferencesHolder getInstance() {
        final Context context = SdkCore.appContext;
        // With a null context the instance stays unset, so a later call retries once the context
        // exists.
        if (instance == null && context != null) {
            PreferencesHolder holder = new PreferencesHolder();
            CryptoPreferences cryptoPreferences = Directories.getPreferences(context, "instabug");
            holder.preferences = cryptoPreferences;

            if (cryptoPreferences != null)
                holder.editor = cryptoPreferences.edit();

            // remove the stored application token
            if (cryptoPreferences != null)
                ((PreferencesEditor) cryptoPreferences.edit()).remove("ib_app_token").apply();
            // Assigned last, after preferences and editor are filled in, so callers of this
            // synchronized method never get a half-built holder.
            instance = holder;
        }
        return instance;
    }

    /**
     * Stays null when Directories returned no store; CoreSettings checks for that before writing.
     */
    public SharedPreferences.Editor editor;
}
