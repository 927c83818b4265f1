/*
 * Static accessors that read and write SDK settings in the preferences held by PreferencesHolder,
 * plus helpers that build locale and plugin-name text from AppState. Each preference method first
 * checks that PreferencesHolder.getInstance() and its preferences are non-null, which fails until
 * an application context exists. In that case it falls back to a fixed default instead of
 * throwing. Writes use apply(), so they reach disk asynchronously and report no result.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.background.Feature;
import app.background.FeaturesManager;
import app.logging.Logger;

public final class CoreSettings {

    public static CoreSettings instance;

    /**
     * Lazily creates one instance. The class holds no instance state, and every other member is
     * static.
     */
    public static synchronized CoreSettings getInstance() {
        if (instance == null) {
            instance = new CoreSettings();
        }
        return instance;
    }

    /**
     * Reads the boolean stored under the feature's enum name. True maps to ENABLED, while a
     * missing key, missing preferences or no holder all give DISABLED.
     */
    public static Feature.CryptoMode getFeatureState(final Feature feature) {
        PreferencesHolder preferencesHolder = PreferencesHolder.getInstance();
        if (preferencesHolder != null) {
            String key = feature.name();
            SharedPreferences preferences = PreferencesHolder.getInstance().preferences;
            return preferences != null && preferences.getBoolean(key, false) ? Feature.CryptoMode.ENABLED : Feature.CryptoMode.DISABLED;
        } else {
            return Feature.CryptoMode.DISABLED;
        }
    }

    /**
     * Saves the user feature enabled/disabled state in shared preferences so that it can be read
     * later
     *
     * @param feature the {@link Feature} enum indicating which setting to change
     * @param enabled the boolean representing this feature enabled/disabled state
     */
    public static void setFeatureEnabled(final Feature feature, boolean enabled) {
        // Writes through the holder's shared editor under the same enum-name key that
        // getFeatureState reads. With no holder or no editor, the call does nothing.
        if (PreferencesHolder.getInstance() != null) {
            Logger.log("IBG-Core", "Saving feature: " + feature + " enabled state to " + enabled);
            PreferencesHolder preferencesHolder = PreferencesHolder.getInstance();
            String key = feature.name();
            SharedPreferences.Editor editor = preferencesHolder.editor;
            if (editor != null) {
                editor.putBoolean(key, enabled);
                editor.apply();
            }
        }
    }

    /**
     * Defaults to true rather than false: push counts as enabled whenever the holder, the
     * preferences or the ib_pn key is missing.
     */
    public static boolean isPushEnabled() {
        if (PreferencesHolder.getInstance() == null) {
            return true;
        }
        SharedPreferences preferences = PreferencesHolder.getInstance().preferences;
        return preferences == null || preferences.getBoolean("ib_pn", true);
    }

    public static String getUuid() {
        if (PreferencesHolder.getInstance() != null) {
            SharedPreferences preferences = PreferencesHolder.getInstance().preferences;
            if (preferences != null) {
                // Null when no UUID has been stored.
                return preferences.getString("ib_uuid", null);
            }
        }
        return null;
    }

    /**
     * The stored value and both fallbacks are the same hard-coded string, so a caller cannot tell
     * a saved version from the default.
     */
    public static String getSdkVersion() {
        if (PreferencesHolder.getInstance() != null) {
            SharedPreferences preferences = PreferencesHolder.getInstance().preferences;
            if (preferences != null) {
                return preferences.getString("ib_sdk_version", "11.0.0");
            }
        }
        return "11.0.0";
    }

    public static void updateSdkVersion() {
        if (PreferencesHolder.getInstance() != null) {
            SharedPreferences preferences = PreferencesHolder.getInstance().preferences;
            if (preferences != null) {
                // Uses two separate editors, each applied on its own. The version string and the
                // flag read by isSdkVersionSet are therefore written independently.
                preferences.edit().putString("ib_sdk_version", "11.0.0").apply();
                preferences.edit().putBoolean("ib_is_sdk_version_set", true).apply();
            }
        }
    }

    public static boolean isSdkVersionSet() {
        if (PreferencesHolder.getInstance() != null) {
            SharedPreferences preferences = PreferencesHolder.getInstance().preferences;
            if (preferences != null) {
                return preferences.getBoolean("ib_is_sdk_version_set", false);
            }
        }
        return false;
    }

    /**
     * Zero means no migration was recorded, including when the preferences cannot be read.
     */
    public static int getLastMigrationVersion() {
        if (PreferencesHolder.getInstance() != null) {
            SharedPreferences preferences = PreferencesHolder.getInstance().preferences;
            if (preferences != null) {
                return preferences.getInt("last_migration_version", 0);
            }
        }
        return 0;
    }

    public static String getUserData() {
        // Gated on FeaturesManager's USER_DATA state, not on getFeatureState above. Unless that
        // state is ENABLED, the stored value is ignored and an empty string is returned.
        if (FeaturesManager.getInstance().getFeatureState(Feature.USER_DATA) == Feature.CryptoMode.ENABLED
                && PreferencesHolder.getInstance() != null) {
            SharedPreferences preferences = PreferencesHolder.getInstance().preferences;
            if (preferences != null) {
                return preferences.getString("ib_user_data", "");
            }
        }
        return "";
    }

    public static void setLoggingSettings(final String loggingSettings) {
        if (PreferencesHolder.getInstance() != null) {
            SharedPreferences preferences = PreferencesHolder.getInstance().preferences;
            if (preferences != null) {
                if (loggingSettings == null)
                    preferences.edit().remove("ib_logging_settings");
                preferences.edit().putString("ib_logging_settings", loggingSettings).apply();
            }
        }
    }

    /**
     * Stores the flag through a fresh editor; nothing happens before the holder exists.
     */
    public static void setUuidMigrationRequested(final boolean shouldRequestMigration) {
        if (PreferencesHolder.getInstance() != null) {
            SharedPreferences preferences = PreferencesHolder.getInstance().preferences;
            if (preferences != null) {
                preferences.edit().putBoolean("ib_should_make_uuid_migration_request", shouldRequestMigration).apply();
            }
        }
    }

    /**
     * A missing value or missing preferences give new Date(0L), the epoch instant, rather than
     * null.
     */
    public static Date getFirstRunDate() {
        if (PreferencesHolder.getInstance() != null) {
            SharedPreferences preferences = PreferencesHolder.getInstance().preferences;
            return new Date(preferences != null ? preferences.getLong("ib_first_run_at", 0L) : 0L);
        }
        return new Date(0L);
    }

    public static Locale getLocale(final Context context) {
        // A locale set on AppState overrides the device locale. The device configuration is
        // consulted only when that field is null.
        Locale locale = AppState.getInstance().locale;
        if (locale == null) {
            // From API 24 the configuration exposes a locale list, which is passed to c_2.r; older
            // versions read the single locale field. In both branches a null context falls back to
            // the JVM default locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context != null ? androidx.dynamicanimation.animation.c_2.r(context.getResources().getConfiguration().getLocales()) : Locale.getDefault();
            } else {
                locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
            }
        }
        return locale;
    }

    /**
     * Joins names with a comma and a space and adds no trailing separator. For ["A","B"], index 0
     * appends "A, " and index 1 appends "B", giving "A, B"; an empty list gives "".
     */
    public static String getJoinedPluginNames() {
        final StringBuilder pluginsJoiner = new StringBuilder();
        final ArrayList<String> pluginNames = AppState.getInstance().pluginNames;
        if (pluginNames != null && pluginNames.size() > 0) {
            int pluginsSize = pluginNames.size();
            for (int i = 0; i < pluginsSize; i++) {
                pluginsJoiner.append(pluginNames.get(i));
                if (i != pluginsSize - 1)
                    pluginsJoiner.append(", ");
            }
        }
        return pluginsJoiner.toString();
    }
}
