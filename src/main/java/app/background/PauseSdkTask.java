/*
 * Pauses the SDK on a background thread: pauses feature state, saves the current session,
 * registers the core's identity with the registry, disposes the core's subscriptions and stops
 * invocation listeners. One try block wraps every step, so the first exception skips all later
 * ones, including stopping the listeners, and is only logged.
 */
package app.background;

import android.content.Context;

import com.instabug.library.core.plugin.c_2;

import invocation.InvocationManager;
import io.reactivex.disposables.a_2;
import logging.Logger;
import model.Session;
import registry.Registry;
import reporting.SessionSaver;
import tracking.SessionTracker;

public final class PauseSdkTask implements Runnable {
    public final Core core;

    public PauseSdkTask(Core core) {
        this.core = core;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Core core = this.core;
        try {
            Context context = Sdk.applicationContext;
            // Feature pausing needs the application context; without it only this step is skipped.
            if (context != null) {
                FeatureStateManager.getInstance().pause(context);
            }
            c_2.h();
            Session session = SessionTracker.getInstance().currentSession;
            if (session != null) {
                SessionSaver.save(session);
            }
            // A null context skips registration.
            if (core.getContext() != null) {
                Registry.register(core.getContext()).register(core.identity);
            }
            a_2 compositeDisposable = core.disposable;
            // The field is nulled after disposing, so a repeated pause finds null and does not
            // dispose again.
            if (compositeDisposable != null) {
                compositeDisposable.dispose();
                core.disposable = null;
            }
            Logger.info("IBG-Core", "Stopping Instabug SDK invocation listeners");
            InvocationManager.getInstance().stopListening();
        } catch (Exception e) {
            Logger.error("IBG-Core", "Something went wrong while Pausing Instabug SDK", e);
        }
    }
}
