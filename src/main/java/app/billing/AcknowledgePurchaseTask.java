/*
 * Runnable that reports a consumed purchase: run() first logs an event through the owner's layout,
 * then passes the purchase token from the consume request to
 * AiTherapistCreditsPurchaseHelper.onPurchaseConsumed along with b_2.h.
 */
package app.billing;

import be.ListUtils;
import carbon.widget.t_2;
import com.android.billingclient.api.b_2;
import com.alrenex.writeaday.ai.AiTherapistCreditsPurchaseHelper;
import purchases.ConsumeRequest;

public final class AcknowledgePurchaseTask implements Runnable {

    public final BillingManager owner;
    public final t_2 listener;
    public final ConsumeRequest details;

    public AcknowledgePurchaseTask(BillingManager manager, t_2 listener, ConsumeRequest details) {
        this.owner = manager;
        this.listener = listener;
        this.details = details;
    }

    @Override
    public final void run() {
        owner.layout.logEvent(ListUtils.buildLogEvent(24, 4, b_2.h));
        // The token is read when run() executes, not when the task is constructed.
        final String purchaseToken = details.purchaseToken;

        AiTherapistCreditsPurchaseHelper.onPurchaseConsumed(b_2.h, purchaseToken);
    }
}
