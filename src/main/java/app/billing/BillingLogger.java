/*
 * Sends billing log records through a datatransport Transport, wrapping each one with
 * Event.ofData; the disabled flag skips sending, and any Throwable raised while sending is caught
 * and logged so it does not reach the caller.
 */
package app.billing;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zziv;

public final class BillingLogger {
    public Transport transport;
    public boolean disabled;

    public final void logEvent(zziv clearcutLog) {
        if (this.disabled) {
            zzb.zzk("BillingLogger", "Skipping logging since initialization failed.");
            return;
        }
        Transport transport;
        // A null transport ends up as a NullPointerException that the catch below absorbs.
        try {
            transport = this.transport;
            Event log = Event.ofData(clearcutLog);
            transport.send(log);
        } catch (Throwable e) {
            zzb.zzk("BillingLogger", "logging failed.");
        }
    }
}
