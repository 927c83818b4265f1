/*
 * Drives the entry-writing screen under Robolectric and checks what it leaves in Realm under
 * today's day key. Each test builds the screen from an intent and checks or replaces the text in
 * its edit field. It then confirms with the check button or with Back, and runs the main looper so
 * queued work finishes before the stored entries are read back. The first test also keeps the home
 * screen alive during the visit, stopping and restarting it as the system would. It then checks
 * that today's page shows the new entry in its first row.
 */
package com.alrenex.writeaday.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.writeaday.R
import com.alrenex.writeaday.entry.EntryViewHolder
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.ui.day.DayFragment
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewAndEditEntryActivityTest {

  /**
   * Runs the tasks queued on the main looper, so work posted by a click or a lifecycle change has
   * happened before the test looks at its results.
   */
  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /**
   * copyFromRealm detaches the entries from the instance that use closes, so the returned list
   * stays readable after the Realm is gone.
   */
  private fun storedEntries(): List<Entry> = Realm.getDefaultInstance().use { realm ->
    realm.copyFromRealm(realm.where(Entry::class.java).equalTo("dayKey", Day.getTodayDayKey()).findAll())
  }

  /** Opens the screen with the intent, replaces the text it shows and checks the entry. */
  private fun write(intent: Intent, expectedShownText: String, text: String) {
    // setup() takes the activity through create, start and resume, so the intent's extras have
    // been read and the field filled before the first assertion.
    val activity = Robolectric.buildActivity(NewAndEditEntryActivity::class.java, intent).setup().get()
    val editText = activity.findViewById<TextView>(R.id.entry_edit_text)
    assertEquals(expectedShownText, editText.text.toString())
    editText.text = text
    // Confirming is a click on the check container; the saving and finishing it causes are only
    // checked after idle().
    activity.findViewById<View>(R.id.check_button_container).performClick()
    idle()
    assertTrue(activity.isFinishing)
  }

  @Test
  fun writesANewEntryForTodayThatTheOpenDayPageShows() {
    val context = RuntimeEnvironment.getApplication()
    val mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
    val main = mainController.get()
    idle()
    // The entry screen covers the home screen, which stops until Back
    mainController.pause().stop()
    // The widget extra comes with no text, so the field must start empty, and the entry saved from
    // it must be out of edit mode.
    write(Intent(context, NewAndEditEntryActivity::class.java).putExtra("extra_from_new_entry_widget", true), "", "From the widget")
    assertEquals(listOf("From the widget"), storedEntries().map { it.title })
    assertFalse(storedEntries().single().isEditMode)
    mainController.restart().resume()

    // The main screen holds a DayFragment for several days, so the one whose day_key argument is
    // today's is picked out.
    val today = main.supportFragmentManager.fragments.filterIsInstance<DayFragment>()
        .first { it.requireArguments().getString("day_key") == Day.getTodayDayKey() }
    val list = today.requireView().findViewById<RecyclerView>(R.id.entries_recycler_view)
    idle()
    // Position 0 is the first row; the cast fails if that row is not an entry row.
    val row = list.findViewHolderForAdapterPosition(0) as EntryViewHolder
    assertEquals("From the widget", row.binding.entryTitleText.text.toString())
  }

  @Test
  fun editsTheEntryWhoseIdATodayWidgetRowPuts() {
    val context = RuntimeEnvironment.getApplication()
    val entry = Entry.newInstance(Day.getTodayDayKey())
    entry.updateTitle(context, "First draft")
    Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(entry) } }

    // The id picks the stored entry to update, and the text extra is what the field must show
    // first; afterwards today holds one entry with the new title, not a second entry beside the
    // first.
    val intent = Intent(context, NewAndEditEntryActivity::class.java)
        .putExtra("EXTRA_ENTRY_ID", entry.id).putExtra("EXTRA_ENTRY_TEXT", entry.title)
    write(intent, "First draft", "Second draft")
    assertEquals(listOf("Second draft"), storedEntries().map { it.title })
  }

  @Test
  fun backWithNothingTypedLeavesNoEntry() {
    val intent = Intent(RuntimeEnvironment.getApplication(), NewAndEditEntryActivity::class.java)
    val activity = Robolectric.buildActivity(NewAndEditEntryActivity::class.java, intent).setup().get()
    // Back with an empty field must finish the screen and store nothing for today.
    activity.onBackPressed()
    idle()
    assertTrue(activity.isFinishing)
    assertEquals(emptyList<Entry>(), storedEntries())
  }
}
