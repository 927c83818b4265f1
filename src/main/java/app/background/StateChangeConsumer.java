package app.background;

import android.os.Handler;
import android.os.Looper;

import com.alrenex.writeaday.premium.PremiumActionRunnable;

import app.concurrent.TaskExecutor;
import app.background.Core;
import app.customization.CustomizationTask;
import app.data.EncryptionMigrator;
import app.data.ExceptionCache;
import app.events.StateChange;
import app.files.FileDeleter;
import app.settings.CoreSettings;

/**
 * A consumer responsible for reacting to certain Instabug state changes.
 *
 * @see StateChange
 */
public final class StateChangeConsumer implements pg.d_2 {
    /**
     * The session controller notified of state changes
     */
    public final SessionController sessionController;

    /**
     * Main constructor.
     *
     * @param sessionController The session controller notified of state changes
     */
    public StateChangeConsumer ( SessionController sessionController ) {
        this.sessionController = sessionController;
    }

    @Override
    public void accept ( Object event ) {
        final StateChange value = (StateChange) event;
        // A null key throws NullPointerException on a String switch. Unknown keys fall through and
        // are ignored.
        switch ( value.key ) {
            case "db_encryption_state":
                // Detects a change in the database encryption state
                EncryptionMigrator.migrate();
                break;
            // value.value must be non-null for every key below, since equals is called on it
            // directly.
            case "features":
                // Detects any changes to SDK features
                if (value.value.equals ( "fetched" )) {
                    // With no cache dir, customization and the fetched notice are skipped, and the
                    // handled flag stays false for a later "fetched" event.
                    if ( FileDeleter.getCacheDir() != null ) {
                        // Posted to the main looper so CustomizationTask runs on the UI thread,
                        // whichever thread delivered the event.
                        if ( FeaturesManager.getInstance().getFeatureState( Feature.VP_CUSTOMIZATION ) == Feature.State.ENABLED )
                            new Handler( Looper.getMainLooper() ).post( new CustomizationTask() );
                        // The fetched features listener is only notified once
                        if ( !sessionController.featuresFetchedHandled ) {
                            sessionController.featuresFetchedListener.onFeaturesFetched();
                            // Set only after the listener returns. If it throws, the flag stays
                            // false and the next "fetched" event notifies again.
                            sessionController.featuresFetchedHandled = true;
                        }
                    }
                }
                // Flush any cached exceptions when non-fatal errors aren't enabled
                if (value.value.equals ( "fetched" ) || value.value.equals ( "updated" )) {
                    // "fetched" reaches both this block and the one above.
                    ExceptionCache exceptionCache = Core.getExceptionCache();
                    CoreSettings.getInstance();
                    if ( CoreSettings.getFeatureState( Feature.NON_FATAL_ERRORS ) != Feature.State.ENABLED && exceptionCache != null )
                        exceptionCache.flushCachedExceptions();
                }
                break;
            case "sdk_version":
                // Detects an SDK version change
                if (value.value.equals ( "sdk_version_changed" )) {
                    ExceptionCache exceptionCache = Core.getExceptionCache();
                    if ( exceptionCache != null )
                        exceptionCache.flushCachedExceptions();
                }
                break;
            case "network":
                // Detects network activation
                if (value.value.equals ( "activated" )) {
                    // Called on every activation, whether or not a session exists.
                    sessionController.onSessionActivated();
                    SessionManager manager = SessionManager.getInstance();
                    boolean hasCurrentSession;
                    // currentSession is read under the manager's monitor. The task is submitted
                    // after the lock is released.
                    synchronized ( manager ) {
                        hasCurrentSession = manager.currentSession != null;
                    }
                    if ( hasCurrentSession )
                        TaskExecutor.execute( new PremiumActionRunnable(this, 16) );
                }
                break;
            // Logout work runs on TaskExecutor, off the thread delivering the event.
            case "user":
                // Detects a user logout event
                if (value.value.equals ( "logged_out" ))
                    TaskExecutor.execute( new SessionFlusher(this) );
                break;
        }
    }
}
