/*
 * Broadcast receiver that logs each delivery and forwards the boolean extra stored under "SDK
 * invoking state" to its listener.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

/**
 * Receives the SDK invoking state broadcast and passes it to a listener.
 */
public final class SdkStateReceiver extends BroadcastReceiver {

    public final SdkStateListener listener;

    public SdkStateReceiver(SdkStateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Timber.tag("IBG-Core").d("SDK invoked broadcast received");
        // Intents without extras are logged but not forwarded; when the key is absent, getBoolean
        // yields false and the listener receives false.
        if (intent.getExtras() != null) {
            boolean isSdkInvoked = intent.getExtras().getBoolean("SDK invoking state");
            listener.onSdkStateChanged(isSdkInvoked);
        }
    }

    public interface SdkStateListener {

        void onSdkStateChanged(boolean isSdkInvoked);
    }
}
