/*
 * Records a file attachment in the shared AppState map from uri to name, and logs an error and
 * stops if either input is null. The map keeps at most three entries in insertion order. A fourth
 * distinct uri evicts the earliest one, while re-adding a known uri only replaces its name.
 */
package app.background;

import android.net.Uri;

import app.attachments.AttachmentValidator;
import app.logging.Logger;
import app.settings.AppState;
import app.settings.CoreSettings;
import app.util.VoidTask;

import java.util.LinkedHashMap;

/**
 *  Task that adds a fileNameWithExtension attachment given a Uri
 */
public final class AddFileAttachmentTask implements VoidTask {

    public final Uri fileUri;
    public final String fileName;

    public AddFileAttachmentTask(Uri fileUri, String fileName) {
        this.fileUri = fileUri;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // Both null checks return before the shared map is touched, so the verbose log at the end
        // is skipped as well.
        if (fileUri == null) {
            Logger.logError("IBG-Core", "fileUri object passed to Instabug.addFileAttachment() is null");

            return;
        }

        if (fileName == null) {
            Logger.logError("IBG-Core", "fileNameWithExtension passed to Instabug.addFileAttachment() is null");

            return;
        }

        CoreSettings.getInstance();
        LinkedHashMap<Uri, String> uriNames = AppState.getInstance().uriNames;

        // A null map, or a uri that AttachmentValidator.isValid rejects, skips storage, but the
        // verbose log below still runs.
        if (uriNames != null && AttachmentValidator.isValid(fileUri, 5.0)) {
            // At most three attachments are kept; the oldest one makes room for a new uri
            if (uriNames.size() == 3 && !uriNames.containsKey(fileUri)) {
                // LinkedHashMap iterates in insertion order, so the first key is the earliest
                // added: with A, B and C stored, adding D removes A.
                uriNames.remove(uriNames.keySet().iterator().next());
            }

            uriNames.put(fileUri, fileName);
        }

        Logger.logVerbose("IBG-Core", "addFileAttachment file uri: " + fileUri);
    }
}
