/*
 * Lazily creates a process-wide singleton whose state starts as BUILDING. getInstance is
 * synchronized, so concurrent first calls through it create one manager.
 */
package app.background;

public final class SdkStateManager {

    public static SdkStateManager instance = null;
    public SdkState state;

    public static synchronized SdkStateManager getInstance() {
        if (instance == null) {
            SdkStateManager manager = new SdkStateManager();
            manager.state = SdkState.BUILDING;
            instance = manager;
        }
        return instance;
    }
}
