/*
 * Returns FileUtils.listFiles for the held file, letting a task executor queue the listing and
 * return its result.
 */
package app.capture;

import app.util.ResultTask;
import ui.FileUtils;

import java.io.File;

public final class ReadFileTask implements ResultTask {
    public final File file;

    public ReadFileTask(File file) {
        this.file = file;
    }

    @Override
    public final Object run() {
        return FileUtils.listFiles(this.file);
    }
}
