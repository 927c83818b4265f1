/*
 * Logger gated by an enabled flag that also serves as a graph neighbor source: when enabled, a
 * node's related nodes are read from its original rather than the node itself. Two static slots
 * exist; getDebugInstance lazily builds an enabled one, while resetInstance clears only the other.
 */
package db.crash;

import android.util.Log;

import collections.EmptyIterable;
import constants.NodeConstants;
import nodes.Node;
import traversal.Traversal;

import java.util.Collection;

public final class ImagePickerLogger implements Traversal.Neighbors {

    public static ImagePickerLogger instance;
    public static ImagePickerLogger debugInstance;

    public boolean enabled;

    public ImagePickerLogger(boolean enabled) {
        this.enabled = enabled;
    }

    public static synchronized void resetInstance() {
        instance = null;
    }

    public static ImagePickerLogger getDebugInstance() {
        if (debugInstance == null) {
            // Mode 4 is the only value that makes the logger enabled.
            debugInstance = new ImagePickerLogger(4);
        }

        return debugInstance;
    }

    public final synchronized boolean isEnabled() {
        return enabled;
    }

    public final void log(String message) {
        if (enabled) {
            Log.d("ImagePicker", message);
        }
    }

    @Override
    public final Iterable getNeighbors(Object o) {
        // With enabled true and node A whose original is B, the result is B's related nodes; a
        // null node, null original or null collection yields EmptyIterable.INSTANCE.
        boolean useOriginal = this.enabled;
        Node node = (Node) o;
        int flags = NodeConstants.DEFAULT_FLAGS;
        Collection neighbors = null;
        if (useOriginal) {
            if (node != null) {
                node = node.getOriginal();
            } else {
                node = null;
            }
        }
        if (node != null) {
            neighbors = node.getRelated();
        }
        return neighbors == null ? EmptyIterable.INSTANCE : (Iterable) neighbors;
    }

    public ImagePickerLogger(int mode) {
        if (mode != 4) {
            enabled = false;
            return;
        }
        enabled = true;
    }

    /**
     * The no-argument constructor leaves enabled at false.
     */
    public ImagePickerLogger() {}
}
