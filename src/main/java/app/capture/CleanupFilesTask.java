/*
 * Encrypts every file in the steps directory that FileChecks does not already report as encrypted,
 * leaving files already encrypted untouched.
 */
package app.capture;

import core.Environment;
import encryption.FileDeleter;
import storage.Directories;
import ui.FileChecks;
import ui.FileUtils;

import java.io.File;
import java.util.ArrayList;

public final class CleanupFilesTask implements Runnable {
    @Override
    public final void run() {
        for (File file : (ArrayList<File>) FileUtils.listFiles(Directories.getStepsDirectory(Environment.instance.getContext()))) {
            if (!FileChecks.isEncrypted(file.getPath())) {
                FileDeleter.encrypt(file.getPath());
            }
        }
    }
}
