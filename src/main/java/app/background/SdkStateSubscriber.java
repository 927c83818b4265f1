/*
 * Reacts to core SDK events: when an event of type sdk_state reports the state built, it submits a
 * StopSdkTask for the held core to the TaskExecutor, holding the core's monitor during submission.
 */
package app.background;

import app.events.Consumer;
import app.sdkevents.CoreEvent;
import app.tasks.TaskExecutor;
import app.util.Logger;

public final class SdkStateSubscriber implements Consumer {
    public final SdkCore core;

    public SdkStateSubscriber(final SdkCore core) {
        this.core = core;
    }

    @Override
    public final void accept(final Object obj) {
        // Any object that is not a CoreEvent throws ClassCastException here.
        final CoreEvent coreEvent = (CoreEvent) obj;
        Logger.info("IBG-Core", "stopSdk Subscriber received sdkCoreEvent " + coreEvent.state);
        if (coreEvent.type.equals("sdk_state") && coreEvent.state.equals("built")) {
            SdkCore core = this.core;
            synchronized (core) {
                TaskExecutor.execute(new StopSdkTask(core));
            }
        }
    }
}
