package app.background;

import android.os.Handler;

import app.events.StateChange;
import app.onboarding.WelcomeState;

/**
 * A state change consumer that handles foreground status and invocation events after a delay.
 */
public final class DelayedEventConsumer implements pg.d_2 {
    /**
     * The session controller notified of state changes
     */
    public final SessionController controller;

    /**
     * The welcome state passed to the onboarding screen
     */
    public final WelcomeState welcomeState;

    /**
     * Main constructor.
     *
     * @param controller The session controller notified of state changes
     * @param welcomeState The welcome state passed to the onboarding screen
     */
    public DelayedEventConsumer ( SessionController controller, WelcomeState welcomeState ) {
        this.controller = controller;

        this.welcomeState = welcomeState;
    }

    @Override
    public void accept ( final Object value ) {
        StateChange event = (StateChange) value;
        // The no-argument Handler binds to the calling thread's Looper and throws if that thread
        // has none.
        Handler handler = new Handler();

        // The state change is handled after a delay of 1 second
        handler.postDelayed( new ForegroundStatusTask(this, event), 1000L );
        // Each event overwrites this field, so only the latest handler is reachable for removal.
        // Tasks posted earlier still run.
        controller.handler = handler;
    }
}
