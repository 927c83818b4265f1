/*
 * Decides whether and how to show the onboarding welcome message. It checks the SDK status, the
 * welcome state and the configured invocation events, then picks one of three paths based on push
 * support and FileDeleter activity. Two paths defer the message by subscribing a consumer to
 * SessionStateEventBus and storing the subscription on the owner. The third runs an
 * OnboardingLauncher through DatabaseHelper right away.
 */
package app.background;

import app.events.SessionStateEventBus;
import app.files.FileDeleter;
import app.invocation.InvocationEvent;
import app.invocation.InvocationManager;
import app.logging.Logger;
import app.settings.AppState;
import app.settings.CoreSettings;
import app.welcome.WelcomeMessageState;

public final class WelcomeMessageTask implements Runnable {

    public final SessionController owner;

    public WelcomeMessageTask(SessionController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CoreSettings.getInstance();
        AppState.getInstance();
        // Enum.valueOf throws IllegalArgumentException if no constant has the given name, and here
        // it yields the LIVE constant.
        WelcomeMessageState welcomeMessageState = WelcomeMessageState.valueOf("LIVE");

        // A null or empty invocation-event array ends the run silently, without the warning logged
        // further down.
        if (welcomeMessageState != WelcomeMessageState.DISABLED && InvocationManager.getInstance().getInvocationEvents() != null && InvocationManager.getInstance().getInvocationEvents().length > 0) {
            InvocationEvent[] invocationEvents = InvocationManager.getInstance().getInvocationEvents();

            if (invocationEvents != null) {
                // An array holding only NONE means no invocation event is set, and here that also
                // ends the run without a warning.
                boolean isNoneInvocationEvent = invocationEvents.length == 1 && invocationEvents[0] == InvocationEvent.NONE;

                if (!isNoneInvocationEvent) {
                    CoreSettings.getInstance();
                    AppState.getInstance();
                    WelcomeMessageState state = WelcomeMessageState.valueOf("LIVE");

                    // A disabled SDK or a DISABLED state only logs a warning; nothing is
                    // subscribed or launched.
                    if (!SdkStatus.isEnabled()) {
                        Logger.logWarning("Instabug", "Cannot show intro message while SDK is Disabled");
                    } else if (state == WelcomeMessageState.DISABLED) {
                        Logger.logWarning("Instabug", "Cannot show onboarding message while WelcomeMessageState is DISABLED");
                    } else {
                        // The events are fetched again from InvocationManager. If this new array
                        // is null, empty or holds only NONE, control falls through to the NONE
                        // warning below.
                        if (InvocationManager.getInstance().getInvocationEvents() == null || InvocationManager.getInstance().getInvocationEvents().length != 0) {
                            invocationEvents = InvocationManager.getInstance().getInvocationEvents();

                            if (invocationEvents != null && (invocationEvents.length != 1 || invocationEvents[0] != InvocationEvent.NONE)) {
                                CoreSettings.getInstance();
                                if (!CoreSettings.isPushEnabled()) {
                                    // The null check keeps at most one pending subscription per
                                    // owner, so another run while one exists adds nothing.
                                    if (owner.welcomeMessageSubscription == null) {
                                        owner.welcomeMessageSubscription = SessionStateEventBus.subscribe(
                                                new SessionStartedConsumer(owner, state)
                                        );
                                    }
                                } else if (FileDeleter.isBusy()) {
                                    // Push being enabled while FileDeleter is busy defers the
                                    // message to DelayedEventConsumer instead of the
                                    // session-started consumer.
                                    if (owner.welcomeMessageSubscription == null) {
                                        owner.welcomeMessageSubscription = SessionStateEventBus.subscribe(
                                                new DelayedEventConsumer(owner, state)
                                        );
                                    }
                                } else {
                                    DatabaseHelper.getInstance().runTask(new OnboardingLauncher(state));
                                }
                                // Returning here skips the NONE warning on all three paths,
                                // including when an existing subscription made the run a no-op.
                                return;
                            }
                        }
                        Logger.logWarning("Instabug", "Cannot show onboarding message while invocation event in NONE");
                    }
                }
            }
        }
    }
}
