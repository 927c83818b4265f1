/*
 * Holds one lazily created DataStore of SharedData for the process. It is built on the first call
 * to getInstance2 using double-checked locking on the class object, and the volatile field lets
 * other threads see the fully constructed instance.
 */
package app.data;

import models.SharedData;
import store.DataStore;

/**
 * Lazily created singleton.
 */
public final class SharedDataManager extends DataStore<SharedData> {

    public static volatile SharedDataManager instance = null;

    public SharedDataManager() {
        // The constructor refuses to run once the static field is set, so any direct construction
        // after the accessor's first call throws.
        if (SharedDataManager.instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class");
        }
    }

    public static SharedDataManager getInstance2() {
        if (SharedDataManager.instance == null) {
            synchronized (SharedDataManager.class) {
                if (SharedDataManager.instance == null)
                    SharedDataManager.instance = new SharedDataManager();
            }
        }
        return SharedDataManager.instance;
    }
}
