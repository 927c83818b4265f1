/*
 * Runs FeatureRequests.vote as a task, logging any exception instead of letting it escape the
 * thread.
 */
package feature;

import log.Logger;

public final class FeatureVoteTask implements Runnable {
    @Override
    public final void run() {
        try {
            FeatureRequests.vote();
        } catch (Exception e) {
            Logger.error("IBG-FR", "Error " + e.getMessage() + "occurred while voting for feature", e);
        }
    }
}
