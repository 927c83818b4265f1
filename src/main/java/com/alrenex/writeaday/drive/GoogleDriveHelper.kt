package com.alrenex.writeaday.drive

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import android.util.Pair
import com.alrenex.etils.etil.Etil
import com.alrenex.writeaday.R
import com.alrenex.writeaday.WriteadayApplication
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.FileContent
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class GoogleDriveHelper(
  private val activity: Activity,
  private val requestCodeSignIn: Int,
  private val requestCodeOpenDocument: Int,
  private val fileCallback: FileCallback,
  private val backupRestoreDelegate: BackupRestoreDelegate,
) {
  /**
   * One worker thread runs every Drive and file task, so they never overlap and run in the order
   * submitted.
   */
  private val executor: Executor = Executors.newSingleThreadExecutor()

  /**
   * A simple callback interface that allows the caller to do operations with the contents of a picked file.
   */
  interface FileCallback {
    /**
     * Called after the user has selected a text file via the Open File API.
     */
    fun onFileDownloaded(fileName: String, inputStream: InputStream?)
  }

  interface BackupRestoreDelegate {
    fun showLoadingProgress()
    fun hideLoadingProgress()
    fun showBackupSuccessDialog()
    fun showBackupFailDialog()
  }

  private var driveService: Drive? = null

  /**
   * Creates a new file via the Drive REST API.
   */
  fun createFile(): Task<String> {
    return Tasks.call(executor, Callable {
      // The "root" parent places the new file at the top level of the user's Drive.
      val metadata = File()
        .setParents(listOf("root"))
        .setMimeType("text/plain")
        .setName(BACKUP_FILENAME)

      // driveService is only set after a successful sign-in; calling this earlier throws, which
      // fails the returned task.
      val googleFile = driveService!!.files().create(metadata).execute()
        ?: throw IOException("Null result when requesting file creation.")

      // This id is what saveFile needs later to update the same file.
      googleFile.id
    })
  }

  /**
   * Creates an [Intent] for opening a file via the OPEN_DOCUMENT intent.
   * Currently, this intent is filtered to text files. This can be changed by altering the type string below.
   */
  private fun createFilePickerIntent() = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
    addCategory(Intent.CATEGORY_OPENABLE)
    type = "text/plain"
  }

  /**
   * Handles the [result] of a completed user-authentication flow.
   *
   * @param result the [Intent] containing the intent data returned by the
   * completed auth flow.
   */
  private fun handleSignInResult(result: Intent) {
    GoogleSignIn.getSignedInAccountFromIntent(result)
      .addOnSuccessListener { googleAccount ->
        Log.d(TAG, "Signed in as " + googleAccount.email)

        // Use the authenticated account to sign in to the Drive service.
        val credential = GoogleAccountCredential.usingOAuth2(
          activity, setOf(Scopes.DRIVE_FILE))
        credential.selectedAccount = googleAccount.account
        // Until this runs, createFile and saveFile fail because driveService is still null.
        driveService = Drive
          .Builder(AndroidHttp.newCompatibleTransport(), GsonFactory(), credential)
          .setApplicationName("Drive API Migration")
          .setRootUrl(WriteadayApplication.getSharedPrefs().getString(PREF_DRIVE_ROOT_URL, Drive.DEFAULT_ROOT_URL))
          .build()

        backupRestoreDelegate.hideLoadingProgress()
      }
      .addOnFailureListener { exception: Exception ->
        Log.e(TAG, "Unable to sign in.", exception)
      }
  }

  /**
   * Opens the file at the [Uri] returned by a Storage Access Framework [Intent]
   * created by [createFilePickerIntent] using the activity's content resolver.
   */
  private fun openFileFromFilePicker(uri: Uri) {
    // Nothing in this method hides the progress again on success; the failure listener hides it.
    activity.runOnUiThread { backupRestoreDelegate.showLoadingProgress() }

    val contentResolver = activity.contentResolver

    openFileUsingStorageAccessFramework(contentResolver, uri)
      .addOnSuccessListener { nameAndContent: Pair<String, InputStream> ->
        val name = nameAndContent.first
        val content = nameAndContent.second
        // openInputStream can return null despite the Pair type; in that case the callback is
        // skipped.
        if (content != null) {
          fileCallback.onFileDownloaded(name!!, content)
        }
      }
      .addOnFailureListener { exception: Exception ->
        Log.e(TAG, "Unable to open file from picker.", exception)
        activity.runOnUiThread {
          backupRestoreDelegate.hideLoadingProgress()
          Etil.showToast(activity, activity.getString(R.string.restore_fail))
        }
      }
  }

  /**
   * Handles onActivityResult logic for the GoogleDriveHelper.
   * Returns true if the request code belongs to this helper.
   */
  fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?): Boolean {
    // Handle the result of the sign-in Intent.
    if (requestCode == requestCodeSignIn) {
      // A cancelled or empty sign-in result leaves driveService unset but still counts as handled.
      if (resultCode == Activity.RESULT_OK && resultData != null) {
        handleSignInResult(resultData)
      }
      return true
    }
    if (requestCode == requestCodeOpenDocument) {
      if (resultCode == Activity.RESULT_OK && resultData != null) {
        val fileUri = resultData.data
        if (fileUri != null) {
          openFileFromFilePicker(fileUri)
        }
      }
      // An open-document result is claimed even when it carries no Uri, so the caller stops
      // looking.
      return true
    }
    return false
  }

  /**
   * Opens a file picker to allow selecting a file via the Storage Access Framework.
   */
  fun openFilePicker() {
    val pickerIntent = createFilePickerIntent()
    activity.startActivityForResult(pickerIntent, requestCodeOpenDocument)
  }

  /**
   * Opens a file via the Storage Access Framework, returning its display name and content.
   */
  fun openFileUsingStorageAccessFramework(
    contentResolver: ContentResolver,
    uri: Uri?,
  ): Task<Pair<String, InputStream>> {
    return Tasks.call<Pair<String, InputStream>>(executor, Callable {
      val name: String
      contentResolver
        .query(uri!!, null, null, null, null).use { cursor ->
          if (cursor == null || !cursor.moveToFirst()) throw IOException("Empty cursor returned for file.")
          // The picked document must report a display name; a missing one throws and fails the
          // task.
          name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))!!
        }
      // The stream is opened here and never closed; whoever receives it must close it.
      Pair.create(name, contentResolver.openInputStream(uri))
    })
  }

  /**
   * Starts a sign-in activity configured to require access to the Drive REST API.
   */
  fun requestSignIn() {
    val signInOptions = GoogleSignInOptions
      .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
      .requestEmail()
      .requestScopes(Scope(Scopes.DRIVE_FILE))
      .build()
    val client = GoogleSignIn.getClient(activity, signInOptions)

    // The result of the sign-in Intent is handled in onActivityResult.
    activity.startActivityForResult(client.signInIntent, requestCodeSignIn)
  }

  /**
   * Updates and saves the file using the provided [FileContent].
   */
  fun saveFile(fileId: String?, fileContent: FileContent?): Task<Void> {
    return Tasks.call<Void>(executor, Callable {
      val metadata = File()
        .setName(BACKUP_FILENAME)

      // The update keeps the file id and writes the new content together with BACKUP_FILENAME as
      // its name.
      driveService!!
        .files()
        .update(fileId, metadata, fileContent)
        .execute()

      // Specify that the task returns null when completing normally.
      null
    }).addOnCompleteListener { task: Task<Void> ->
      if (task.isSuccessful) {
        // The result dialog is posted before the progress is hidden, whether the update succeeded
        // or not.
        activity.runOnUiThread { backupRestoreDelegate.showBackupSuccessDialog() }
      } else {
        activity.runOnUiThread { backupRestoreDelegate.showBackupFailDialog() }
      }
      activity.runOnUiThread { backupRestoreDelegate.hideLoadingProgress() }
    }
  }

  companion object {
    private val TAG = "GoogleDriveHelper"
    /** The Drive server's root URL; Drive.DEFAULT_ROOT_URL unless set. */
    const val PREF_DRIVE_ROOT_URL = "pref_drive_root_url"
    /**
     * Both createFile and saveFile use this name, so the backup always carries it.
     */
    private const val BACKUP_FILENAME = "writeaday_encrypted_database_backup.realm"
  }
}
