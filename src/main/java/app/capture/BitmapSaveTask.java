/*
 * Saves one user step's captured bitmap to a screenshot file through a background executor. When
 * saving succeeds, it records the saved file's name and the activity's orientation as metadata on
 * the step. The success and failure callbacks both call StepController.onStepSaved(manager), so
 * the controller hears back from this run whether or not the save worked.
 */
package app.capture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.callbacks.CameraUtils;

import com.instabug.library.util.BitmapUtils;

import app.storage.Directories;
import java.io.File;
import app.concurrent.TaskExecutor;
import app.logging.Logger;
import app.files.FileDeleter;

public final class BitmapSaveTask implements Runnable {
    public final Activity activity;
    public final Bitmap bitmap;
    public final StepController manager;
    public final EventQueue userStep;

    public BitmapSaveTask(StepController manager, EventQueue userStep, Bitmap bitmap, Activity activity) {
        this.manager = manager;
        this.userStep = userStep;
        this.bitmap = bitmap;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final EventQueue userStep = this.userStep;
        Logger.info("IBG-Core", "Saving bitmap for user step step" + userStep.category);
        File screenshotFile = Directories.getScreenshotFile(activity);
        // Label built from the step category, so category 5 gives "step5".
        String str = "step" + userStep.category;
        final Bitmap bitmap = this.bitmap;
        // Saves the bitmap in the background, then records the file name and screen orientation on the step
        TaskExecutor.execute(new com.instabug.library.util.a_2(bitmap, new BitmapUtils.a_2() {
            @Override
            public final void a(Uri uri) {
                // Only the last path segment is kept, so the metadata holds the file name rather
                // than the full path.
                String lastPathSegment = uri.getLastPathSegment();
                EventQueue.Metadata metadata = new EventQueue.Metadata();
                metadata.name = lastPathSegment;
                Context context = activity;
                // A null activity, or any orientation other than landscape (Configuration value
                // 2), is recorded as "portrait".
                if (context == null || context.getResources().getConfiguration().orientation != 2) {
                    metadata.value = "portrait";
                } else {
                    metadata.value = "landscape";
                }
                userStep.metadata = metadata;
                StepController.onStepSaved(manager);
            }

            @Override
            public final void onError(Throwable th) {
                CameraUtils.logThrowable(th, new StringBuilder("capturing VisualUserStep failed error: "), "IBG-Core");
                // This notification is sent even on failure.
                StepController.onStepSaved(manager);
            }
        }, screenshotFile, str));
    }
}
