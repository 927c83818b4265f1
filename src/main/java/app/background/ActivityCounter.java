package app.background;

import android.app.ActivityManager;
import android.content.Context;

import app.environment.ActivityEvent;
import app.logging.Logger;

/**
 * A consumer of activity lifecycle events that keeps count of the active activities.
 *
 * @see ActivityEvent
 */
public final class ActivityCounter implements pg.d_2 {
    /**
     * The session manager holding the active count
     */
    public final SessionManager counter;

    /**
     * Main constructor.
     *
     * @param counter The session manager holding the active count
     */
    public ActivityCounter ( SessionManager counter ) {
        this.counter = counter;
    }

    @Override
    public void accept ( Object event ) {
        ActivityEvent activityEvent = (ActivityEvent) event;
        // Activity events other than STARTED and STOPPED are ignored.
        switch (activityEvent) {
            case STARTED:
                // The active count is only increased when an activity is started
                counter.activeCount++;
                break;
            case STOPPED:
                // Features are saved to the shared preferences when an activity is stopped
                Context appContext = s9.d_2.c;
                // A null context only skips the save. The count is still decremented below.
                if ( appContext != null ) {
                    FeaturesManager.getInstance().saveFeaturesToSharedPreferences( appContext );
                } else {
                    Logger.log( "IBG-Core", "unable to saveFeaturesToSharedPreferences due to null appContext" );
                }
                // The active count is decreased when an activity is stopped
                counter.activeCount--;
                // Once no activity is active, the app is marked as backgrounded if a foreground service is running
                if (counter.activeCount == 0) {
                    // Only the step to exactly zero is checked. An unmatched STOPPED that drives
                    // the count negative never reaches this block.
                    Context context = s9.d_2.c;
                    if ( context != null ) {
                        ActivityManager manager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );

                        if ( manager != null ) {
                            // Integer.MAX_VALUE asks for every running service, and the loop stops
                            // at the first foreground one. Recent Android versions return only
                            // this app's own services. With none found, onAppBackgrounded is not
                            // called.
                            for ( ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices( Integer.MAX_VALUE ) ) {
                                if ( serviceInfo.foreground ) {
                                    counter.onAppBackgrounded();
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
}
