/*
 * Reacts to session lifecycle events for the core. On FINISH it hands the end time to the session
 * log writer, resets the core and asks registered plugins to sleep; on START it loads sync
 * configurations, records a new session with device id, user id and free memory, schedules an
 * event flush, fetches features and trims the network log. Every accepted event, whatever its
 * value, then schedules an online sync if the core's weak context still resolves. Most work goes
 * to executors, so accept() returns before logging or syncing finishes.
 */
package app.background;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.instabug.library.core.plugin.a_2;
import com.instabug.library.core.plugin.c_2;

import app.callbacks.CameraUtils;
import app.settings.PreferencesHolder;
import di.ServiceLocator;
import features.FeaturesFetcher;
import functions.EventConsumer;
import lifecycle.SessionEvent;
import logging.Logger;
import records.SessionRecord;
import sessionlog.EndSessionTask;
import sessionlog.SessionLogWriter;
import sessionlog.StartSessionTask;
import store.LocalStore;
import sync.SyncConfigurations;
import threading.TaskExecutor;
import ui.DeviceUtils;
import user.SessionState;

public final class LifecycleStateConsumer implements EventConsumer {
    public final Core core;

    public LifecycleStateConsumer(Core core) {
        this.core = core;
    }

    @Override
    public final void accept(Object obj) {
        // The cast throws ClassCastException for any object that is not a SessionEvent.
        SessionEvent aVar = (SessionEvent) obj;
        String noUserId = null;

        Object lock;
        if (aVar.equals(SessionEvent.FINISH)) {
            // The time is taken here, before the executor runs, so it reflects when the event
            // arrived.
            long sessionEndedMs = System.currentTimeMillis();
            try {
                if (Logger.analytics != null) {
                    SessionLogWriter analyticsUtils = Logger.analytics;
                    analyticsUtils.getClass();
                    EndSessionTask runnable = new EndSessionTask(analyticsUtils, sessionEndedMs);
                    analyticsUtils.executor.execute(runnable);
                }
            } catch (Exception e) {
                Log.e("IBG-Core", e.getMessage(), e);
            }

            // ResetCoreTask is scheduled only when c_2.g() returns false.
            if (!c_2.g()) {
                this.core.getClass();
                TaskExecutor.execute(new ResetCoreTask(this.core));
            }
            this.core.getClass();
            // A disabled SDK is also reset synchronously on this thread.
            if (SdkStateManager.getInstance().state == SdkState.DISABLED) {
                this.core.reset();
            }

            lock = c_2.a;
            // The plugin loop and the database reset run under the c_2.a lock and only when
            // c_2.d("sleep()") returns true.
            synchronized (lock) {
                if (c_2.d("sleep()")) {
                    for (a_2 plugin : (ArrayList<a_2>) c_2.b) {
                        plugin.sleepIfPossible();
                    }
                    DatabaseHelper.database = null;
                }
            }

        } else if (aVar.equals(SessionEvent.START)) {
            SyncConfigurations configs;
            // Stored configurations are read only when CameraUtils has a default instance and
            // preferences exist; otherwise the empty JSON object is parsed.
            if (CameraUtils.getDefaultInstance() != null) {
                SharedPreferences preferences = PreferencesHolder.getInstance().preferences;
                configs = LocalStore.parseSyncConfigurations(preferences != null ? preferences.getString("ib_sessions_sync_configurations", "{}") : "{}");
            } else {
                configs = LocalStore.parseSyncConfigurations("{}");
            }
            this.core.syncer.configs = configs;

            Context sourceContext = this.core.getContext();
            // If getContext() returns null, available memory stays at -1.
            Reference contextRef = new WeakReference<>(sourceContext);
            String sourceToken = DeviceUtils.getDeviceId();
            long endAtMicro2 = -1L;

            Context context1 = (Context) contextRef.get();
            if (context1 != null) {
                ActivityManager activityManager = (ActivityManager) context1.getSystemService("activity");
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                // available memory in megabytes
                endAtMicro2 = memoryInfo.availMem / 1048576L;
            }

            String userIdentifier = SessionState.getInstance().userId;
            // noUserId is never assigned, so a missing user id is recorded as null.
            String userId = userIdentifier != null ? userIdentifier : noUserId;
            SessionRecord sessionRow = new SessionRecord();
            sessionRow.userId = userId;
            sessionRow.deviceId = sourceToken;
            sessionRow.sdkVersion = "11.0.0";
            sessionRow.availableMemory = endAtMicro2;
            try {
                if (Logger.analytics != null) {
                    SessionLogWriter analyticsUtils = Logger.analytics;
                    analyticsUtils.getClass();
                    StartSessionTask runnable = new StartSessionTask(analyticsUtils, sessionRow);
                    analyticsUtils.executor.execute(runnable);
                }
            } catch (Exception e) {
                Log.e("IBG-Core", e.getMessage(), e);
            }
            // Passing this consumer lets the task reach the core; when it runs is left to the
            // core's debouncer.
            this.core.debouncer.debounce(new FlushEventsTask(this));
            this.core.getClass();

            FeaturesFetcher sdkFeatures = ServiceLocator.getFeaturesFetcher();
            if (sdkFeatures != null) {
                sdkFeatures.fetch();
            }

            this.core.applyFeatureStates();

            this.core.reset();

            this.core.getClass();
            TaskExecutor.execute(new TrimNetworkLogTask());

            c_2.i();
        }

        // This runs after either branch and for any other event value; a null reference skips
        // silently, while a cleared one logs a warning.
        Reference weakReference = this.core.weakContext;
        if (weakReference != null) {
            Context context2 = (Context) weakReference.get();
            if (context2 != null) {
                TaskExecutor.execute(new OnlineSyncTask(context2));
            } else {
                Logger.warn("IBG-Core", "Couldn't fetch plan features because Context was null.");
            }
        }
    }
}
