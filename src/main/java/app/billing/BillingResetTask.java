package app.billing;

import be.ListUtils;
import com.android.billingclient.api.b_2;

public final class BillingResetTask implements Runnable {
    public final BillingConnector client;

    public BillingResetTask(BillingConnector client) {
        this.client = client;
    }

    @Override
    public final void run() {
        // Clears the connection state, logs the result and hands it to the connector.
        BillingConnector client = this.client;
        // Retries reset and the pending task dropped before logging and notifying, so the
        // connector sees a cleared state.
        client.state.retryCount = 0;
        client.state.pendingTask = null;
        client.state.layout.logEvent(ListUtils.buildLogEvent(24, 6, b_2.h));
        this.client.notifySetupFinished(b_2.h);
    }
}
