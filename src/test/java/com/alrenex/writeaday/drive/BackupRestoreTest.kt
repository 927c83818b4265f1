/*
 * Runs backup to Drive and restore from it against a local DriveServer, with Google sign-in and
 * token calls replaced by the shadows named in @Config. startDrive must run first in each test: it
 * creates the server with a storage quota, hands it to ShadowGoogleAuthUtil for tokens and points
 * the app's Drive root URL at it. @After closes the server. One test backs up, changes the
 * journal, then restores through the document picker and DriveDocumentsProvider, and expects the
 * journal as it was at backup. The other expects a too-small quota to end in the failure dialog.
 */
package com.alrenex.writeaday.drive

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.provider.DocumentsContract
import android.view.View
import android.widget.TextView
import com.alrenex.writeaday.R
import com.alrenex.writeaday.WriteadayApplication
import com.alrenex.writeaday.activities.BackupRestoreActivity
import com.alrenex.writeaday.activities.MainActivity
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.ui.day.DayEntryRepository
import drive.DriveDocumentsProvider
import drive.DriveServer
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ContentProviderController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleSignIn::class, ShadowGoogleAuthUtil::class])
class BackupRestoreTest {

  /**
   * JUnit makes a new instance for each test, so today is read again for every test.
   */
  private val context = RuntimeEnvironment.getApplication()
  private val today = Day.getTodayDayKey()
  /**
   * lateinit: stopDrive throws if a test never called startDrive.
   */
  private lateinit var server: DriveServer

  private fun startDrive(storageQuota: Long) {
    server = DriveServer(storageQuota)
    ShadowGoogleAuthUtil.server = server
    WriteadayApplication.setSharedPrefsString(GoogleDriveHelper.PREF_DRIVE_ROOT_URL, server.rootUrl)
  }

  @After
  fun stopDrive() = server.close()

  private fun writeEntry(title: String): Entry {
    val entry = Entry.newInstance(today)
    entry.updateTitle(context, title)
    entry.isEditMode = false
    Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(entry) } }
    return entry
  }

  /**
   * Reads titles through the app's own DayEntryRepository, so the asserted order is the order the
   * repository gives.
   */
  private fun titlesOfToday() =
      Realm.getDefaultInstance().use { realm -> DayEntryRepository(realm, today).apply { loadAll() }.allEntries.map { it.title } }

  private fun waitFor(condition: () -> Boolean) {
    // Allows ten seconds for the calls to the server; each pass sleeps, then runs the main looper
    // so results posted to it are handled.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
      check(System.currentTimeMillis() < end) { "Timed out" }
      Thread.sleep(10)
      ShadowLooper.idleMainLooper()
    }
  }

  /** Opens the screen and answers its sign-in request with the account the user picks. */
  private fun openSignedIn(): BackupRestoreActivity {
    val activity = Robolectric.buildActivity(BackupRestoreActivity::class.java).setup().get()
    // The screen starts sign-in for a result during setup; answering with an account name is what
    // ShadowGoogleSignIn turns into a signed-in account.
    val signIn = shadowOf(activity).nextStartedActivityForResult
    shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
        Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT))
    // The screen counts as ready once its progress view is gone.
    waitFor { activity.findViewById<View>(R.id.backup_restore_progress).visibility == View.GONE }
    return activity
  }

  private fun backUpAndWaitForDialog(activity: Activity): String {
    activity.findViewById<View>(R.id.backup_button).performClick()
    waitFor { ShadowDialog.getLatestDialog() != null }
    // The dialog's title tells success from failure, and the tests compare it with the backup
    // string resources.
    return ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_title_text).text.toString()
  }

  @Test
  fun backupOfTwoEntriesComesBackAfterTheJournalChanged() {
    // 1 shl 30 bytes is a 1 GiB quota, ample for the backup; the other test gives 16 bytes, which
    // the upload exceeds.
    startDrive(storageQuota = 1L shl 30)
    val walked = writeEntry("Walked by the river")
    writeEntry("Read a chapter")
    val activity = openSignedIn()
    assertEquals(activity.getString(R.string.backup_success_title), backUpAndWaitForDialog(activity))

    // The journal changes after the backup, with one entry deleted and one added, so the restore
    // must bring back the backed-up pair and drop the new entry.
    Entry.delete(context, walked.id)
    writeEntry("Written after the backup")
    assertEquals(listOf("Read a chapter", "Written after the backup"), titlesOfToday())

    // Registers the provider under its authority with a token for the account, so the picked
    // document URI resolves to a file on the server.
    ContentProviderController.of(DriveDocumentsProvider(server.rootUrl, server.issueToken(ACCOUNT)))
        .create(DriveDocumentsProvider.AUTHORITY)
    activity.findViewById<View>(R.id.restore_button).performClick()
    val picker = shadowOf(activity).nextStartedActivityForResult
    assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
    // The user's pick is played by returning the URI of the uploaded backup, found on the server
    // by file name.
    val backup = DocumentsContract.buildDocumentUri(DriveDocumentsProvider.AUTHORITY,
        server.findFile("writeaday_encrypted_database_backup.realm"))
    shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(backup))
    waitFor { activity.isFinishing }

    // After restoring, the screen finishes and starts MainActivity.
    assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    assertEquals(listOf("Walked by the river", "Read a chapter"), titlesOfToday())
  }

  @Test
  fun uploadBeyondTheDriveQuotaTellsTheUserTheBackupFailed() {
    startDrive(storageQuota = 16)
    writeEntry("Walked by the river")
    val activity = openSignedIn()
    assertEquals(activity.getString(R.string.backup_fail_title), backUpAndWaitForDialog(activity))
  }

  companion object {
    private const val ACCOUNT = "writer@example.com"
  }
}
