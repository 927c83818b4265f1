/*
 * Ensures one SyncLogsManager exists and refreshes its user id and app token. It then starts a log
 * sync when the owner has a context and a sync-logs configuration is present.
 */
package app.background;

import com.instabug.library.networkv2.service.synclogs.SyncLogKeyProvider;
import com.instabug.library.util.TaskDebouncer;

import java.util.concurrent.TimeUnit;

import app.config.SdkConfig;
import app.network.NetworkClientFactory;
import app.synclogs.SyncLogsManager;
import app.tasks.BackgroundTask;
import app.user.UserInfo;

public final class SyncLogsInitTask implements BackgroundTask {

    public final SessionController owner;

    public SyncLogsInitTask(SessionController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SessionController controller = this.owner;
        SyncLogsManager syncLogsManager;
        // Locking on the class makes the null check, creation and read one step, so concurrent
        // runs share a single manager built with a one-second debouncer, a network client and a
        // key provider.
        synchronized (SyncLogsManager.class) {
            if (SyncLogsManager.instance == null) {
                SyncLogsManager manager = new SyncLogsManager();
                manager.debouncer = new TaskDebouncer(TimeUnit.SECONDS.toMillis(1L));
                manager.networkClient = NetworkClientFactory.create();
                manager.keyProvider = new SyncLogKeyProvider();
                SyncLogsManager.instance = manager;
            }
            syncLogsManager = SyncLogsManager.instance;
        }
        String userId = UserInfo.getUserId();
        String appToken = UserInfo.getAppToken();
        // The ids are written on every run, outside the lock, so a later run overwrites an earlier
        // run's values even when the manager already existed.
        syncLogsManager.userId = userId;
        syncLogsManager.appToken = appToken;
        // Context and config are each fetched again for the call. Without either one, the ids are
        // still updated but no sync happens.
        if (controller.getContext() != null && SdkConfig.getInstance().syncLogsConfig != null) {
            syncLogsManager.syncLogs(controller.getContext(), SdkConfig.getInstance().syncLogsConfig);
        }
    }
}
