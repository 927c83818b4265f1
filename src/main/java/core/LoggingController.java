/*
 * Holds one shared logging controller. getInstance creates it lazily, and the constructor loads
 * loggingSettings from JSON stored in shared preferences. setState starts or stops the background
 * log worker held in Logger.workerHolder. When stopping, it also queues and dispatches a job
 * through the Dispatcher.
 */
package core;

import sink.Sink;
import android.content.SharedPreferences;
import androidx.transition.z_2;
import context.ContextHolder;
import worker.LogWorker;
import worker.ThreadHolder;
import dispatch.Dispatcher;
import dispatch.Job;
import config.LoggingSettings;
import events.EventHandler;
import log.Logger;
import app.settings.CoreSettings;
import app.settings.PreferencesHolder;

public final class LoggingController {
    public EventHandler handler;
    public static LoggingController instance;
    /**
     * Volatile so that every thread reading the shared instance sees the latest assignment. The
     * constructor leaves it null when no stored JSON is found or loading fails.
     */
    public volatile LoggingSettings loggingSettings;

    public LoggingController() {
        this.handler = new EventHandler();
        try {
            if (this.loggingSettings == null) {
                CoreSettings.getInstance();
                PreferencesHolder preferencesHolder = PreferencesHolder.getInstance();
                String settingsJson = null;
                // Either holder or preferences may be missing, and each is null-checked, so a
                // fresh install simply keeps settingsJson null.
                if (preferencesHolder != null) {
                    SharedPreferences sharedPreferences = PreferencesHolder.getInstance().preferences;
                    if (sharedPreferences != null) {
                        settingsJson = sharedPreferences.getString("ib_logging_settings", null);
                    }
                }
                if (settingsJson != null) {
                    LoggingSettings settings = new LoggingSettings();
                    settings.load(settingsJson);
                    // Assigned only after load returns, so a throwing load leaves the field
                    // untouched and the error is just logged below.
                    loggingSettings = settings;
                }
            }
        } catch (Exception e) {
            Logger.error("IBG-Core", e.toString(), e);
        }
    }

    /**
     * Any nonzero index creates a LogWorker, but only if none exists and a context is set. Zero
     * interrupts and drops the current worker and then dispatches a job.
     */
    public final void setState(int index) {
        if (this.handler == null) {
            this.handler = new EventHandler();
        }
        ThreadHolder holder = Logger.workerHolder;
        if (holder != null) {
            if (index != 0) {
                if (holder.worker == null && ContextHolder.context != null) {
                    holder.worker = new LogWorker(ContextHolder.context);
                }
            } else {
                LogWorker worker = holder.worker;
                if (worker != null) {
                    worker.interrupt();
                    holder.worker = null;
                }
            }
        }

        // The job is queued only on the zero path, after the worker has been stopped.
        if (index == 0) {
            Dispatcher dispatcher = Dispatcher.getInstance();
            dispatcher.add(new Job(new Sink(new z_2(3))));
            dispatcher.dispatch();
        }
    }

    public static synchronized LoggingController getInstance() {
        LoggingController controller;
        synchronized (LoggingController.class) {
            // Both the method and the inner block lock LoggingController.class, so concurrent
            // first calls construct at most one instance here.
            if (instance == null) {
                instance = new LoggingController();
            }
            controller = instance;
        }
        return controller;
    }
}
