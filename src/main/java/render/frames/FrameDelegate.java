/*
 * Adapts a LookupHelper to the FrameInfo interface by forwarding state queries, listener
 * registration and timestamps straight to it.
 */
package render.frames;

import imaging.FrameInfo;

import capture.FrameState;
import capture.LookupHelper;
import metadata.StateRecord;

public final class FrameDelegate implements FrameInfo {
    public final LookupHelper source;

    public FrameDelegate(LookupHelper source) {
        this.source = source;
    }

    @Override
    public FrameState getState() {
        return source.getState();
    }

    @Override
    public void registerListener(StateRecord.Callback stateChangeCallback) {
        source.registerListener(stateChangeCallback);
    }

    /**
     * Reports zero regardless of the source, since no dropped-frame count is read from the helper.
     */
    @Override
    public int getDroppedCount() {
        return 0;
    }

    @Override
    public long getTimestamp() {
        return source.getTimestamp();
    }

}
