/*
 * Defers LookupHelper.lookup for one helper and key so an executor can run it, passing its result
 * back unchanged.
 */
package app.capture;

import java.util.concurrent.Callable;

public final class LookupCallable implements Callable {
    public final LookupHelper helper;
    public final String key;

    public LookupCallable(LookupHelper helper, String key) {
        this.helper = helper;
        this.key = key;
    }

    @Override
    public final Object call() {
        return LookupHelper.lookup(this.helper, this.key);
    }
}
