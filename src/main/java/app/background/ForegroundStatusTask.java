/*
 * Runs on a handler after the delay set by DelayedEventConsumer and acts on one state change. A
 * case-insensitive "available" foreground status, while FileDeleter is not disabled, schedules the
 * onboarding screen. Both that case and an "invocation" event release the controller's disposable.
 */
package app.background;

import android.os.Handler;

import app.events.StateChange;
import app.files.FileDeleter;

public final class ForegroundStatusTask implements Runnable {
    public final DelayedEventConsumer parent;
    public final StateChange event;

    public ForegroundStatusTask(DelayedEventConsumer parent, StateChange event) {
        this.parent = parent;
        this.event = event;
    }

    public void run() {
        SessionController controller = this.parent.controller;
        String key = this.event.key;

        switch (key) {
            case "foreground_status":
                String status = this.event.value;
                String state = "available";

                // Case-insensitive, so "AVAILABLE" also matches.
                if ( status.equalsIgnoreCase( state ) && !FileDeleter.isDisabled() ) {

                    RunnableScheduler.getInstance().schedule( new OnboardingLauncher( this.parent.welcomeState ) );
                    // Nulling after dispose means a later event finds nothing left to dispose.
                    if (controller.disposable != null) {
                        controller.disposable.dispose();
                        controller.disposable = null;
                    }
                }
                break;
            case "invocation":
                if (controller.disposable != null) {
                    controller.disposable.dispose();
                    controller.disposable = null;
                }
                break;
        }

        // The controller's handler may have been replaced by a later event; only pending posts of
        // this instance are removed.
        Handler handler = this.parent.controller.handler;
        if (handler != null) {
            handler.removeCallbacks(this);
        }

    }
}
