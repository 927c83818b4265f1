package app.background;

import android.content.SharedPreferences;

import app.logging.Logger;
import app.settings.CoreSettings;
import app.settings.PreferencesHolder;

/**
 * An observer of the session caching operation. Once caching completes, the first session
 * flag is cleared in the shared preferences.
 *
 */
public final class SessionCacheObserver extends eh.a_2 {
    /**
     * The session manager this observer was created for
     */
    public final SessionManager manager;

    /**
     * Main constructor.
     *
     * @param manager The session manager this observer was created for
     */
    public SessionCacheObserver ( SessionManager manager ) {
        this.manager = manager;
    }

    @Override
    public void onComplete () {
        CoreSettings.getInstance();
        // A missing holder or editor skips the write, so the first-session flag stays set until a
        // later cache completes.
        if ( PreferencesHolder.getInstance() != null ) {
            SharedPreferences.Editor editor = PreferencesHolder.getInstance().editor;
            if ( editor != null ) {
                // apply() persists asynchronously. The flag is cleared only here on completion;
                // onError never touches it.
                editor.putBoolean( "ib_is_first_session", false ).apply();
            }
        }
    }

    @Override
    public void onError ( Throwable e ) {
        // Caching failures are only logged and leave the first-session flag as it was.
        Logger.e ( "IBG-Core", "Error while caching session", e );
    }
}
