package app.background;

import android.app.Activity;
import android.content.Intent;

import com.instabug.library.ui.onboarding.OnboardingActivity;

import app.environment.Environment;
import app.onboarding.WelcomeState;

/**
 * Runnable that launches the onboarding / welcome activity from the current activity.
 */
public final class OnboardingLauncher implements Runnable {
    /**
     * The welcome state passed to the onboarding activity
     */
    public final WelcomeState welcomeState;

    /**
     * Main constructor.
     *
     * @param welcomeState The welcome state passed to the onboarding activity
     */
    public OnboardingLauncher ( WelcomeState welcomeState ) {
        this.welcomeState = welcomeState;
    }

    @Override
    public void run () {
        final Activity currentActivity = Environment.instance.getCurrentActivity();

        // With no current activity, or one that is finishing, the launch is dropped and not
        // retried.
        if ( currentActivity != null && !currentActivity.isFinishing() ) {
            // Starts the onboarding / welcome activity with the welcome state
            Intent intent = new Intent( currentActivity, OnboardingActivity.class );
            intent.putExtra( "welcome_state", welcomeState );
            // Started from an activity context, so FLAG_ACTIVITY_NEW_TASK is not required.
            currentActivity.startActivity( intent );
        }
    }
}
