/*
 * Asks the server once per app version for the first_seen timestamp and stores it in shared
 * preferences. A call compares the stored last app version with the current one and returns early
 * when they match. Otherwise it clears the stored version, marks a fetch in progress, and sends
 * the request through the shared FirstSeenRequester. The callback stores the timestamp and then
 * the current version, so later calls for the same version skip the request. The fetching flag
 * keeps overlapping calls on one instance from sending a second request.
 */
package app.version;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import app.background.ContextHolder;
import app.callbacks.CameraUtils;
import app.info.AppVersion;
import app.network.RequestData;
import app.settings.CoreSettings;
import app.settings.PreferencesHolder;
import app.util.Logger;

public final class FirstSeenFetcher {
    /**
     * Shared holder; nothing here creates or assigns it.
     */
    public static FirstSeenFetcher instance;
    /**
     * Reset to false only when the response is null, lacks first_seen, or the request fails. After
     * a response with first_seen, including one that fails to parse, it stays true, and later
     * calls on this instance return at once.
     */
    public boolean fetching;

    /**
     * Does nothing without a global context. Any exception from the fetch is logged, not thrown.
     */
    public final void checkFirstSeen() {
        try {
            Context context = ContextHolder.context;
            if (context != null) {
                fetchFirstSeen(context);
            }
        } catch (Exception e) {
            CameraUtils.logException(e, new StringBuilder("json exception while fetching first_seen request"), "IBG-Core");
        }
    }

    /**
     * Synchronized, so the check and the setting of fetching happen atomically across threads.
     */
    public final synchronized void fetchFirstSeen(final Context context) {
        if (!this.fetching) {
            CoreSettings coreSettings = CoreSettings.getInstance();
            coreSettings.getClass();
            // Null when the holder or its preferences are absent, which skips the version
            // comparison and forces a fetch.
            String string = (PreferencesHolder.getInstance() == null || PreferencesHolder.getInstance().preferences == null) ? null : PreferencesHolder.getInstance().preferences.getString("instabug_last_app_version", null);
            // Nothing to fetch when the stored version matches the current one
            if (string != null) {
                String appVersion = AppVersion.getAppVersion(context);
                CoreSettings.getInstance().getClass();
                String lastAppVersion = (PreferencesHolder.getInstance() == null || PreferencesHolder.getInstance().preferences == null) ? null : PreferencesHolder.getInstance().preferences.getString("instabug_last_app_version", null);
                if (appVersion.equals(lastAppVersion)) {
                    return;
                }
            }
            CoreSettings.getInstance().getClass();
            if (PreferencesHolder.getInstance() != null) {
                SharedPreferences.Editor editor = PreferencesHolder.getInstance().editor;
                if (editor != null) {
                    // Putting null removes the key, so a fetch that fails leaves no version match
                    // to stop the next call.
                    editor.putString("instabug_last_app_version", null);
                    editor.apply();
                }
            }
            // Set before the request goes out, so calls made while it is pending return
            // immediately.
            this.fetching = true;
            if (FirstSeenRequester.instance == null) {
                FirstSeenRequester.instance = new FirstSeenRequester();
            }
            FirstSeenRequester.instance.requestFirstSeen(context, new RequestData.Callback() {
                @Override // app.network.RequestData.Callback
                public final void onSuccess(Object obj) {
                    JSONObject jSONObject = (JSONObject) obj;
                    FirstSeenFetcher firstSeenFetcher = FirstSeenFetcher.this;
                    if (jSONObject != null) {
                        if (jSONObject.has("first_seen")) {
                            try {
                                long j = jSONObject.getLong("first_seen");
                                // A value of -1 is ignored, and nothing is stored.
                                if (j != -1L) {
                                    CoreSettings coreSettings2 = CoreSettings.getInstance();
                                    coreSettings2.getClass();
                                    if (PreferencesHolder.getInstance() != null) {
                                        SharedPreferences.Editor editor = PreferencesHolder.getInstance().editor;
                                        if (editor != null) {
                                            // Example: stored version 1.2 and current 1.2 returns
                                            // early. After an upgrade to 1.3, the key is cleared,
                                            // the fetch runs, and 1.3 is written back here.
                                            editor.putLong("instabug_app_version_first_seen", j);
                                            editor.apply();
                                        }
                                    }
                                    CoreSettings coreSettings3 = CoreSettings.getInstance();
                                    String appVersion = AppVersion.getAppVersion(context);
                                    coreSettings3.getClass();
                                    if (PreferencesHolder.getInstance() != null) {
                                        SharedPreferences.Editor editor2 = PreferencesHolder.getInstance().editor;
                                        if (editor2 != null) {
                                            editor2.putString("instabug_last_app_version", appVersion);
                                            editor2.apply();
                                        }
                                    }
                                    return;
                                }
                                return;
                            } catch (Exception unused) {
                                Logger.debug("IBG-Core", "Something went wrong while parsing first_seen response");
                                return;
                            }
                        }
                        firstSeenFetcher.fetching = false;
                        Logger.warn("IBG-Core", "first_seen response doesn't has a key first_seen");
                        return;
                    }
                    firstSeenFetcher.fetching = false;
                    Logger.debug("IBG-Core", "first_seen response is null");
                }

                @Override // app.network.RequestData.Callback
                public final void onError(Object obj) {
                    Throwable error = (Throwable) obj;
                    // Clearing the flag lets a later call retry, since the stored version was
                    // already removed.
                    FirstSeenFetcher.this.fetching = false;
                    Logger.debug("IBG-Core", "Fetching first seen response ");
                }
            });
        }
    }
}
