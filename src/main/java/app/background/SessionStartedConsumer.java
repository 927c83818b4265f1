package app.background;

import app.events.StateChange;
import app.files.FileDeleter;
import app.onboarding.WelcomeState;

/**
 * A state change consumer that launches the onboarding screen once a session has started.
 *
 * @see SessionController
 */
public final class SessionStartedConsumer implements pg.d_2 {
    /**
     * The main session controller
     */
    public final SessionController controller;

    /**
     * The welcome state passed to the onboarding screen
     */
    public final WelcomeState welcomeState;

    /**
     * Main constructor.
     *
     * @param controller The main session controller
     * @param welcomeState The welcome state passed to the onboarding screen
     */
    public SessionStartedConsumer ( SessionController controller, WelcomeState welcomeState ) {
        this.controller = controller;
        this.welcomeState = welcomeState;
    }

    @Override
    public void accept ( Object event ) {
        StateChange value = (StateChange) event;
        final String condition = "session";
        String state = "started";

        // The constant-first equals makes a null key false. The value is compared
        // case-insensitively, so "Started" also matches, but it must be non-null.
        if ( condition.equals(value.key) && value.value.equalsIgnoreCase( state ) && !FileDeleter.isDisabled() ) {

            RunnableScheduler.getInstance().schedule( new OnboardingLauncher( welcomeState ) );
            // The subscription is dropped after onboarding is scheduled. Nulling it lets
            // ForegroundStatusTask and later events skip a second dispose.
            if ( controller.disposable != null ) {
                controller.disposable.dispose();
                controller.disposable = null;
            }
        }
    }
}
