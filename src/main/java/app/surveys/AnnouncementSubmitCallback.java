/*
 * Handles the result of an announcement submission request. Errors are only logged under
 * IBG-Surveys. Success marks the survey manager's state as synced, empties its cache entries, and
 * submits a SurveyRefresh for the same manager.
 */
package app.surveys;

import app.announcements.SurveyManager;
import app.callbacks.CameraUtils;
import app.model.SurveyState;
import app.model.SyncStatus;
import app.network.RequestData;
import app.tasks.TaskExecutor;
import app.util.SurveyRefresh;

public final class AnnouncementSubmitCallback implements RequestData.Callback {
    public final SurveyManager surveyManager;

    public AnnouncementSubmitCallback(SurveyManager surveyManager) {
        this.surveyManager = surveyManager;
    }

    @Override // app.network.RequestData.Callback
    public final void onError(Object obj) {
        // The error object must be a Throwable, or the cast throws.
        CameraUtils.logThrowable((Throwable) obj, new StringBuilder("Submitting announcement got error: "), "IBG-Surveys");
    }

    @Override // app.network.RequestData.Callback
    public final void onSuccess(Object obj) {
        Boolean bool = (Boolean) obj;
        SyncStatus syncStatus = SyncStatus.SYNCED;
        SurveyManager surveyManager = this.surveyManager;
        SurveyState surveyState = surveyManager.surveyState;
        surveyState.status = syncStatus;
        // Status and cache are both updated before the refresh task is submitted.
        surveyState.cache.entries.clear();
        TaskExecutor.submit(new SurveyRefresh(surveyManager));
    }
}
