/*
 * Builds a zip of the user-step files and returns whether the zip was encrypted, together with its
 * Uri. The steps directory is decrypted first. It is then listed on the Files-Encryption queue,
 * and each listed file is written into a timestamped archive under the base path. The archive is
 * encrypted next, and finally the directory is listed again so any file still unencrypted is
 * encrypted. A failed listing or write gives ZipResult(false, null), yet the final re-encryption
 * pass still runs.
 */
package app.capture;

import android.content.Context;
import android.net.Uri;

import app.SurfaceRenderer;
import archive.StorageDirs;
import archive.ZipResult;
import core.Environment;
import encryption.FileDeleter;
import executors.TaskExecutor;
import logging.Logger;
import storage.Directories;
import ui.FileChecks;
import ui.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUserStepsTask implements Callable {
    public final Context context;
    public final String fileSuffix;

    public ZipUserStepsTask(Context context, String fileSuffix) {
        this.context = context;
        this.fileSuffix = fileSuffix;
    }

    @Override
    public final Object call() {
        // True only when the archive was written and FileDeleter.encrypt then reported success on
        // it.
        boolean encrypted;
        Context context = this.context;
        String suffix = this.fileSuffix;
        File directory = Directories.getStepsDirectory(Environment.instance.getContext());
        // Decrypt the stored files so they can be zipped
        for (File file : (ArrayList<File>) FileUtils.listFiles(directory)) {
            if (FileChecks.isEncrypted(file.getPath())) {
                FileDeleter.decrypt(file.getPath());
            }
        }
        ArrayList files = (ArrayList) TaskExecutor.forQueue("Files-Encryption").execute(new ReadFileTask(directory));
        ZipOutputStream zipOutputStream = null;
        Uri uri = null;
        // If no listing comes back, no archive is attempted and uri stays null.
        if (files == null) {
            encrypted = false;
        } else {
            String zipName = SurfaceRenderer.join("usersteps_", suffix);
            // Holds the FileUtils class monitor while writing, so other code that locks the same
            // monitor waits until the archive is closed.
            synchronized (FileUtils.class) {
                Logger.log("IBG-Core", "zipping " + files.size() + " files ... ");
                try {
                    // The name is the joined prefix and suffix followed by the current millisecond
                    // time, so repeated calls write separate archives rather than overwriting one.
                    File zipFile = new File(StorageDirs.getBasePath(context) + File.separator + zipName + "_" + System.currentTimeMillis() + ".zip");
                    zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
                    Iterator iterator = files.iterator();
                    while (iterator.hasNext()) {
                        File entryFile = (File) iterator.next();
                        // Null entries in the listing are skipped instead of producing an empty
                        // zip entry.
                        if (entryFile != null) {
                            zipOutputStream.putNextEntry(new ZipEntry(entryFile.getName()));
                            FileUtils.copyToZip(entryFile, zipOutputStream);
                            zipOutputStream.closeEntry();
                        }
                    }
                    Logger.log("IBG-Core", "zipping files have been finished successfully, path: " + zipFile.getPath());
                    // uri is set only after every entry has been written. An IOException raised
                    // earlier skips this line and leaves it null.
                    uri = Uri.fromFile(zipFile);
                } catch (IOException e) {
                    Logger.error("IBG-Core", "zipping files went wrong: " + e.getMessage() + ", time in MS: " + System.currentTimeMillis(), e);
                } finally {
                    // A close failure is printed and leaves uri null, since the archive is incomplete.
                    if (zipOutputStream != null) {
                        try {
                            zipOutputStream.close();
                        } catch (IOException closeException) {
                            closeException.printStackTrace();
                            uri = null;
                        }
                    }
                }
            }
            // Encryption is attempted only for an archive that exists and has a path. Otherwise
            // the result reports false.
            if (!(uri == null || uri.getPath() == null)) {
                encrypted = FileDeleter.encrypt(uri.getPath());
            } else {
                encrypted = false;
            }
        }
        // Listing again after zipping picks up the files decrypted at the start, so they are
        // encrypted again even when zipping failed.
        ArrayList remainingFiles = (ArrayList) TaskExecutor.forQueue("Files-Encryption").execute(new ListFilesTask(directory));
        // Encrypt the files that are still left unencrypted
        if (remainingFiles != null) {
            Iterator remainingIterator = remainingFiles.iterator();
            while (remainingIterator.hasNext()) {
                File remainingFile = (File) remainingIterator.next();
                if (!FileChecks.isEncrypted(remainingFile.getPath())) {
                    FileDeleter.encrypt(remainingFile.getPath());
                }
            }
        }
        return new ZipResult(encrypted, uri);
    }
}
