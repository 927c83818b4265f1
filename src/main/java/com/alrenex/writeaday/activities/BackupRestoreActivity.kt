package com.alrenex.writeaday.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alrenex.etils.etil.DialogEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.writeaday.BaseActivity
import com.alrenex.writeaday.R
import com.alrenex.writeaday.SettingsHelper
import com.alrenex.writeaday.drive.GoogleDriveHelper
import com.google.api.client.http.FileContent
import io.realm.Realm
import timber.log.Timber
import java.io.File
import java.io.InputStream

/**
 * Backs the journal (the Realm file) up to Google Drive, and restores it from a backup picked in
 * the system's file picker. Signs in to Drive as it opens; the progress shows until then.
 */
class BackupRestoreActivity : BaseActivity(), GoogleDriveHelper.FileCallback,
    GoogleDriveHelper.BackupRestoreDelegate {

  private lateinit var googleDriveHelper: GoogleDriveHelper
  private lateinit var progress: View

  override fun onCreate(savedInstanceState: Bundle?) {
    setTheme(SettingsHelper.currentAppTheme.styleResId)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.backup_restore_activity)
    progress = findViewById(R.id.backup_restore_progress)
    googleDriveHelper = GoogleDriveHelper(this, REQUEST_CODE_SIGN_IN, REQUEST_CODE_OPEN_DOCUMENT, this, this)

    findViewById<View>(R.id.backup_button).setOnClickListener { backup() }
    findViewById<View>(R.id.restore_button).setOnClickListener { googleDriveHelper.openFilePicker() }

    showLoadingProgress()
    googleDriveHelper.requestSignIn()
  }

  private fun backup() {
    showLoadingProgress()
    val realmFile = Realm.getDefaultInstance().use { File(it.path) }
    googleDriveHelper.createFile()
      .addOnSuccessListener { fileId -> googleDriveHelper.saveFile(fileId, FileContent("text/plain", realmFile)) }
      .addOnFailureListener { exception ->
        Timber.e(exception, "Unable to create the backup file.")
        showBackupFailDialog()
        hideLoadingProgress()
      }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    googleDriveHelper.onActivityResult(requestCode, resultCode, data)
  }

  /**
   * Replaces the Realm file with the picked backup, then starts the home screen afresh, which reads
   * the restored journal.
   */
  override fun onFileDownloaded(fileName: String, inputStream: InputStream?) {
    // The path is read through an instance that is closed before the file is overwritten.
    val realmFile = Realm.getDefaultInstance().use { File(it.path) }
    inputStream!!.use { input -> realmFile.outputStream().use { input.copyTo(it) } }
    hideLoadingProgress()
    Etil.showToast(this, getString(R.string.restore_success))
    startActivity(Intent(this, MainActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    finish()
  }

  override fun showLoadingProgress() {
    progress.visibility = View.VISIBLE
  }

  override fun hideLoadingProgress() {
    progress.visibility = View.GONE
  }

  override fun showBackupSuccessDialog() {
    showDialog(R.string.backup_success_title, R.string.backup_success_description)
  }

  override fun showBackupFailDialog() {
    showDialog(R.string.backup_fail_title, R.string.backup_fail_description)
  }

  private fun showDialog(title: Int, description: Int) {
    DialogEtil.showCustomDialog(this, getString(title), getString(description),
        positiveButtonEtil = DialogEtil.PositiveButtonEtil(getString(R.string.backup_dialog_ok)) {})
  }

  companion object {
    private const val REQUEST_CODE_SIGN_IN = 1
    private const val REQUEST_CODE_OPEN_DOCUMENT = 2
  }
}
