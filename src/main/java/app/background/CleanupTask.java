/*
 * Deletes stale files from the SDK's directory and then clears a first-run flag in the stored
 * preferences. Nothing happens until the application context has been set.
 */
package app.background;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;

import app.callbacks.CameraUtils;
import app.settings.PreferencesHolder;
import storage.DirectoryProvider;
import ui.FileChecks;
import ui.FileUtils;

public final class CleanupTask implements Runnable {
    public final Core core;

    public CleanupTask(Core core) {
        this.core = core;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.core.getClass();
        Context context = Sdk.applicationContext;
        if (context != null) {
            for (File file : (ArrayList<File>) FileUtils.getFiles(DirectoryProvider.getDirectory(context))) {
                // Each file whose path FileChecks reports as stale is deleted; a failed delete
                // returns false and is ignored.
                if (FileChecks.isStale(file.getPath())) {
                    file.delete();
                }
            }
            // The flag is cleared only when CameraUtils has a default instance and an editor
            // exists; apply() writes asynchronously.
            if (CameraUtils.getDefaultInstance() != null) {
                SharedPreferences.Editor editor = PreferencesHolder.getInstance().editor;
                if (editor != null) {
                    editor.putBoolean("ib_first_run_after_updating_encryptor", false);
                    editor.apply();
                }
            }
        }
    }
}
