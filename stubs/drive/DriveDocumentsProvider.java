// Stands for the Google Drive app's documents provider: the system's document picker
// (ACTION_OPEN_DOCUMENT) hands the app a file stored in Drive as a content Uri of this provider
// (DocumentsContract.buildDocumentUri(AUTHORITY, driveFileId)); the app reads its display name and
// content through its ContentResolver. This one fetches both from a Drive server (DriveServer here)
// with the Drive v3 client. It belongs to another app, so the app's manifest doesn't declare it;
// the runs and tests that need it register it.
package drive;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DriveDocumentsProvider extends ContentProvider {

  public static final String AUTHORITY = "com.google.android.apps.docs.storage";

  private final Drive drive;

  /** accessToken: the Drive app's own sign-in to the Drive at rootUrl. */
  public DriveDocumentsProvider(String rootUrl, String accessToken) {
    drive = new Drive.Builder(new NetHttpTransport(), new GsonFactory(),
        request -> request.getHeaders().setAuthorization("Bearer " + accessToken))
        .setRootUrl(rootUrl)
        .setApplicationName("Drive documents provider")
        .build();
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    File file;
    try {
      file = drive.files().get(DocumentsContract.getDocumentId(uri)).execute();
    } catch (IOException e) {
      return null;
    }
    String[] columns = projection != null ? projection : new String[] {OpenableColumns.DISPLAY_NAME};
    Object[] row = new Object[columns.length];
    for (int i = 0; i < columns.length; i++) {
      if (columns[i].equals(OpenableColumns.DISPLAY_NAME)) row[i] = file.getName();
    }
    MatrixCursor cursor = new MatrixCursor(columns);
    cursor.addRow(row);
    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    try {
      return drive.files().get(DocumentsContract.getDocumentId(uri)).execute().getMimeType();
    } catch (IOException e) {
      return null;
    }
  }

  /** Downloads the file into the cache and opens that copy for reading. */
  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    String fileId = DocumentsContract.getDocumentId(uri);
    java.io.File copy = new java.io.File(getContext().getCacheDir(), "drive-" + fileId);
    try (InputStream in = drive.files().get(fileId).executeMediaAsInputStream();
        OutputStream out = new FileOutputStream(copy)) {
      in.transferTo(out);
    } catch (IOException e) {
      throw new FileNotFoundException("Could not download " + fileId + ": " + e.getMessage());
    }
    return ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException("Read only");
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("Read only");
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("Read only");
  }
}
