/*
 * Starts the core sync with the given context only when the network reports online. When offline,
 * run does nothing.
 */
package app.background;

import android.content.Context;

import com.instabug.library.networkv2.NetworkManager;

public final class OnlineSyncTask implements Runnable {

    public final Context context;

    public OnlineSyncTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (NetworkManager.isOnline(context)) {
            Core.getInstance().startSync(context);
        }
    }


}
