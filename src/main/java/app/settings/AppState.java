/*
 * Holds process-wide mutable SDK state in one lazily created instance: token, configuration,
 * locale, feature toggles, plugin names, URI names and a listener registry. Other classes read and
 * write the public fields directly; CoreSettings, for example, reads locale and pluginNames.
 */
package app.settings;

import android.net.Uri;

import com.instabug.library.Platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;

import app.background.Config;

public final class AppState {

    public static AppState instance;

    public String appToken;
    public Config config;

    /**
     * ARGB int whose 0xff alpha byte makes the default color fully opaque.
     */
    public int primaryColor = 0xff0d7aff;

    @Platform
    public final int platform;
    public final int version;

    public Locale locale;
    public Locale previousLocale;
    public boolean initialized = false;
    public boolean firstRun = true;
    public final boolean screenshotsEnabled;
    public boolean videoEnabled = false;
    public boolean shakeEnabled = false;
    public boolean floatingButtonEnabled = false;
    public boolean debugMode = false;
    public boolean autoScreenCapture = true;
    public final ArrayList<String> pluginNames = new ArrayList<>();
    /**
     * Keeps insertion order. The initial capacity of 3 only sizes the table and does not cap the
     * number of entries.
     */
    public final LinkedHashMap<Uri, String> uriNames = new LinkedHashMap<>(3);
    /**
     * Backed by a WeakHashMap, so a listener added here disappears once nothing else references
     * it.
     */
    public final Set weakListeners = Collections.newSetFromMap(new WeakHashMap<>());
    public long sessionStartTime;
    public boolean nonFatalEnabled = false;
    public boolean consoleLogsEnabled = false;
    public boolean debug;

    public AppState() {
        screenshotsEnabled = true;
        platform = 2;
        version = 1;
    }

    /**
     * Synchronized so that concurrent first calls create just one instance.
     */
    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

}
