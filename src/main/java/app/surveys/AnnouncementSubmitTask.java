/*
 * Submits announcements in a background run using the globally held context. Any exception from
 * the submission is caught and logged with its message. A null context produces only an info log.
 */
package app.surveys;

import android.content.Context;

import app.background.ContextHolder;
import app.util.Logger;

public final class AnnouncementSubmitTask implements Runnable {
    @Override
    public final void run() {
        Context context = ContextHolder.context;
        if (context != null) {
            try {
                AnnouncementSubmitter.submit(context);
                return;
            } catch (Exception e) {
                Logger.error("IBG-Surveys", "Error " + e.getMessage() + " occurred while submitting announcements", e);
                return;
            }
        }
        Logger.info("IBG-Surveys", "Context was null while trying to submit announcements");
    }
}
