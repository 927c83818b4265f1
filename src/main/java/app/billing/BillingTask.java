/*
 * Runnable whose behaviour is picked by kind, with first and second holding the objects that each
 * branch casts them to. Kind 0 forwards a billing result to the purchases-updated helper, 1 acts
 * as a timeout that cancels a still-running Future, 2 logs and reports an empty product-details
 * list, 3 resumes a suspended task with EmptyResult, and any other kind takes the next post from a
 * Layout2 queue and dispatches it. Objects that don't match kind fail with ClassCastException in
 * run().
 */
package app.billing;

import ai.EmptyResult;

import async.SuspendedTask;
import async.TaskDispatcher;

import be.ListUtils;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b_2;
import com.alrenex.writeaday.ai.AiTherapistCreditsPurchaseHelper;
import com.alrenex.writeaday.ai.EntryRealmCallback;
import com.google.android.gms.internal.play_billing.zzb;

import common.Layout2;
import common.PostDispatcher;
import common.QueuedPost;

import java.util.ArrayList;
import java.util.concurrent.Future;

public final class BillingTask implements Runnable {

    // Selects which task run() performs.
    public final int kind;
    public final Object first;
    public final Object second;

    public BillingTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Builds the kind 4 variant, creating a new Layout2(21, 0) queue as first.
     */
    public BillingTask(PostDispatcher runnable) {
        this.kind = 4;
        this.second = runnable;
        this.first = new Layout2(21, 0);
    }


    @Override
    public final void run() {
        if (kind == 0) {
            BillingManager manager = (BillingManager) this.first;
            a_2 billingResult = (a_2) this.second;
            // Without a listener on the broadcast receiver the result is dropped and only a log
            // line is written.
            if (((PurchasesReceiver) manager.broadcastManager.receiver).listener != null) {
                AiTherapistCreditsPurchaseHelper.onPurchasesUpdated(
                        (AiTherapistCreditsPurchaseHelper) ((EntryRealmCallback) ((PurchasesReceiver) manager.broadcastManager.receiver).listener).purchaseHelper,
                        billingResult, null);
            } else {
                zzb.zzk("BillingClient", "No valid listener is set in BroadcastManager");
            }
        } else if (kind == 1) {
            // Cancels the future if it is still running and runs the timeout callback.
            Future runnable = (Future) this.first;
            if (!runnable.isDone() && !runnable.isCancelled()) {
                Runnable onTimeout = (Runnable) this.second;

                // cancel(true) may interrupt the running thread; the timeout callback runs only
                // when this branch found the Future still active.
                runnable.cancel(true);
                zzb.zzk("BillingClient", "Async task is taking too long, cancel it!");
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        } else if (kind == 2) {
            BillingManager manager = (BillingManager) this.first;
            EntryRealmCallback listener = (EntryRealmCallback) this.second;

            manager.layout.logEvent(ListUtils.buildLogEvent(24, 7, b_2.h));
            ArrayList arrayList = new ArrayList<>();

            // The helper receives a freshly created empty list, so kind 2 reports a result with no
            // products.
            AiTherapistCreditsPurchaseHelper.onProductDetailsResponse((AiTherapistCreditsPurchaseHelper) listener.purchaseHelper, b_2.h, arrayList);
        } else if (kind == 3) {
            TaskDispatcher dispatcher = (TaskDispatcher) this.first;
            SuspendedTask task = (SuspendedTask) this.second;
            task.resumeOn(dispatcher, EmptyResult.INSTANCE);
        } else {
            Layout2 queue = (Layout2) this.first;
            PostDispatcher dispatcher = (PostDispatcher) this.second;

            QueuedPost post = queue.nextPost();
            // An empty queue is treated as a broken precondition and throws rather than
            // dispatching nothing.
            if (post == null) {
                throw new IllegalStateException("No pending post available");
            }
            dispatcher.dispatch(post);
        }
    }
}
