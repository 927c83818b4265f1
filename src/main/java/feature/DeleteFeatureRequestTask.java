/*
 * Deletes one feature-request row, matched by its feature id, inside a transaction on whatever
 * thread runs this task.
 */
package feature;

import app.SurfaceRenderer;
import database.DatabaseWrapper;
import storage.DatabaseLock;
import logging.Logger;
import data.DatabaseManager;

public final class DeleteFeatureRequestTask implements Runnable {
    public final FeatureRequests.Request request;

    public DeleteFeatureRequestTask(FeatureRequests.Request request) {
        this.request = request;
    }

    @Override
    public final void run() {
        // The feature id becomes the text where-argument that is bound to the _id placeholder
        // below.
        String featureId = SurfaceRenderer.appendLongThenString(new StringBuilder(), request.feature.id, "");
        // Locking on DatabaseLock.class serializes this delete with other code that locks on the
        // same class.
        synchronized (DatabaseLock.class) {
            DatabaseWrapper writableDatabase = DatabaseManager.getInstance().getWritableDatabase();
            String[] whereArgs = {featureId};
            writableDatabase.beginTransaction();
            try {
                try {
                    writableDatabase.delete("feature_requests_table", whereArgs, "_id=? ");
                    // Marked successful only after delete returns, so any thrown error leaves the
                    // transaction unmarked and is only logged.
                    writableDatabase.setTransactionSuccessful();
                } catch (OutOfMemoryError e) {
                    Logger.error("Error while deleting feature-request: " + e.getMessage(), e);
                } catch (Exception e) {
                    Logger.error("Error while deleting feature-request: " + e.getMessage(), e);
                }
            } finally {
                // Runs even after an error, ending the transaction before the database is closed.
                writableDatabase.endTransaction();
                writableDatabase.close();
            }
        }
    }
}
