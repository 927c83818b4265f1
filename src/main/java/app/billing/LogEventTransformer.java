/*
 * Shared Transformer that turns a zziv log record into the byte array returned by its zzc(); any
 * other input fails the cast.
 */
package app.billing;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.internal.play_billing.zziv;

public final class LogEventTransformer implements Transformer {
    public static final LogEventTransformer instance = new LogEventTransformer();

    @Override
    public final Object apply(Object input) {
        zziv log = (zziv) input;
        byte[] ret = log.zzc();
        return ret;
    }
}
