package com.alrenex.writeaday.ui.day

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alrenex.writeaday.R
import com.alrenex.writeaday.WriteadayApplication
import com.alrenex.writeaday.activities.MainActivity
import com.alrenex.writeaday.entry.EntryViewHolder
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Entry
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar

/** On a phone-sized screen: the day page shows all of its rows, as the adapter sizes them to. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DayPageTest {

  /**
   * It is reassigned by each openToday call, so after a reopen it points at the new activity.
   */
  private lateinit var controller: ActivityController<MainActivity>

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /**
   * setup() runs the activity through create, start and resume, and idle then lets the pager's
   * fragments attach and lay out.
   */
  private fun openToday(): MainActivity {
    controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    idle()
    return controller.get()
  }

  private fun today(activity: MainActivity): DayFragment {
    return activity.supportFragmentManager.fragments.filterIsInstance<DayFragment>()
        .first { it.requireArguments().getString("day_key") == Day.getTodayDayKey() }
  }

  /**
   * The looper is drained after the lookup so that pending adapter updates are laid out before
   * holders are read by position.
   */
  private fun list(activity: MainActivity): RecyclerView {
    val list = today(activity).requireView().findViewById<RecyclerView>(R.id.entries_recycler_view)
    idle()
    return list
  }

  private fun row(activity: MainActivity, position: Int): EntryViewHolder =
      list(activity).findViewHolderForAdapterPosition(position) as EntryViewHolder

  /**
   * copyFromRealm detaches the results, because managed objects cannot be read once use closes the
   * Realm.
   */
  private fun storedEntries(): List<Entry> = Realm.getDefaultInstance().use { realm ->
    realm.copyFromRealm(realm.where(Entry::class.java).equalTo("dayKey", Day.getTodayDayKey()).findAll())
  }

  private fun addEntry(activity: MainActivity, text: String) {
    val list = list(activity)
    // The last position is the add row. With no entries itemCount is 1, so position 0 is tapped.
    list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.performClick()
    idle()
    // The new editable row is the one just before the add row, at itemCount - 2.
    val holder = row(activity, list.adapter!!.itemCount - 2)
    val editText = holder.itemView.findViewById<TextView>(R.id.entry_edit_text)
    editText.setText(text)
    holder.itemView.findViewById<View>(R.id.check_button_container).performClick()
    idle()
  }

  private fun longPress(view: View) {
    val down = SystemClock.uptimeMillis()
    // The down event is at point (1, 1), inside the view, and uses the same down time as the up
    // event so the two form one gesture.
    view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
    // The 600 ms of looper time is longer than the platform's long-press timeout, so the view's
    // pending long-press check fires before the up event arrives.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1f, 1f, 0))
    idle()
  }

  private fun chooseMenuItem(activity: MainActivity, position: Int, label: Int) {
    row(activity, position).itemView.findViewById<View>(R.id.menu_button).performClick()
    idle()
    val menu = activity.supportFragmentManager.findFragmentByTag(com.alrenex.etils.eui.FloatingMenuFragmentEtil.TAG)!!
    val found = ArrayList<View>()
    // The label is looked up by its string resource, and the click goes to the parent of the first
    // view whose text contains it.
    menu.requireView().findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT)
    (found.first().parent as View).performClick()
    idle()
  }

  @Test
  fun plusAddsAnEntryThatIsSavedAndSurvivesARestart() {
    val activity = openToday()
    addEntry(activity, "Walked to the lake")
    assertEquals(listOf("Walked to the lake"), storedEntries().map { it.title })
    assertFalse(storedEntries().single().isEditMode)

    // The first activity is taken down fully before a new one opens, so the row's text in the new
    // activity can only come from the stored entry.
    controller.pause().stop().destroy()
    val reopened = openToday()
    assertEquals("Walked to the lake", row(reopened, 0).binding.entryTitleText.text.toString())
  }

  @Test
  fun eachRowIsDrawnInTheColourItsEntryStores() {
    val activity = openToday()
    addEntry(activity, "Breakfast outside")
    addEntry(activity, "Read in the evening")
    // Three seconds of looper time let timed work on the page run, and the test then expects the
    // last entry's colorFraction to have reached 1.0.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    val last = storedEntries().single { it.title == "Read in the evening" }
    assertEquals(1.0, last.colorFraction, 0.0)
    assertEquals(last.computeColor_colorFraction_elseColor(activity),
        (row(activity, 1).binding.entryRootBackgroundColor.background as ColorDrawable).color)
  }

  @Test
  fun longPressEditsAnEntry() {
    val activity = openToday()
    addEntry(activity, "First draft")
    row(activity, 0).itemView.performLongClick()
    idle()
    val editText = row(activity, 0).itemView.findViewById<TextView>(R.id.entry_edit_text)
    assertEquals("First draft", editText.text.toString())
    editText.setText("Second draft")
    row(activity, 0).itemView.findViewById<View>(R.id.check_button_container).performClick()
    idle()
    assertEquals(listOf("Second draft"), storedEntries().map { it.title })
  }

  @Test
  fun deleteAsksFirstThenRemovesTheEntry() {
    val activity = openToday()
    addEntry(activity, "Keep")
    addEntry(activity, "Throw away")
    row(activity, 1).itemView.performLongClick()
    idle()
    chooseMenuItem(activity, 1, R.string.entry_options_delete)
    // The delete menu item by itself removes nothing: both entries stay stored until the dialog is
    // confirmed.
    assertEquals(2, storedEntries().size)
    val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
    dialog.findViewById<View>(R.id.positive_button)!!.performClick()
    idle()
    assertEquals(listOf("Keep"), storedEntries().map { it.title })
    // The two remaining rows are the one kept entry and the add row.
    assertEquals(2, list(activity).adapter!!.itemCount)
  }

  @Test
  fun theEntryMenuClosesWhenTheScreenIsRecreatedAndRowsAreReleasedOnClose() {
    val activity = openToday()
    addEntry(activity, "Rainy walk")
    val holder = row(activity, 0)
    holder.itemView.performLongClick()
    idle()
    holder.itemView.findViewById<View>(R.id.menu_button).performClick()
    idle()
    // recreate() rebuilds the activity while the floating menu is open, and the menu fragment must
    // not come back on the new activity.
    controller.recreate()
    idle()
    val recreated = controller.get()
    assertNull(recreated.supportFragmentManager.findFragmentByTag(com.alrenex.etils.eui.FloatingMenuFragmentEtil.TAG))
    // The holder from before the recreate must no longer be registered with the default EventBus,
    // while the new activity's row 0 holder must be registered.
    assertFalse(EventBus.getDefault().isRegistered(holder))
    assertTrue(EventBus.getDefault().isRegistered(row(recreated, 0)))
  }

  @Test
  fun longPressOnTheTimeChangesIt() {
    // The time shows (and can be held) only with the timestamp setting on.
    WriteadayApplication.setSharedPrefsBoolean("pref_entry_time_is_on", true)
    val activity = openToday()
    addEntry(activity, "Lunch")
    // This is a real touch long press rather than performLongClick, because the time view is
    // expected to respond to a held touch.
    longPress(row(activity, 0).binding.entryTimeText)
    assertTrue(ShadowDialog.getLatestDialog() is android.app.TimePickerDialog)
    // The activity's onTimeSet callback is called directly with 07:45 and a null picker, skipping
    // the dialog's own UI.
    activity.onTimeSet(null, 7, 45)
    val time = storedEntries().single().calendar
    assertEquals(7, time.get(Calendar.HOUR_OF_DAY))
    assertEquals(45, time.get(Calendar.MINUTE))
    // Changing the time must keep the entry on today's day key.
    assertEquals(Day.getTodayDayKey(), Day.createDayKey(time))
  }

  @Test
  fun todoModeShowsACheckboxThatCompletesTheTodo() {
    val activity = openToday()
    addEntry(activity, "Buy bread")
    row(activity, 0).itemView.performLongClick()
    idle()
    chooseMenuItem(activity, 0, R.string.entry_options_todo)
    assertTrue(storedEntries().single().isTodoMode)
    val checkbox = row(activity, 0).binding.entryTodoCheckbox
    assertEquals(View.VISIBLE, checkbox.visibility)
    // No idle follows the click, so the completed state is expected to be saved as part of the
    // click itself.
    checkbox.performClick()
    assertTrue(storedEntries().single().isTodoCompleted)
  }

  @Test
  fun shareOffersImagesAndCopiesTheDaysText() {
    val activity = openToday()
    addEntry(activity, "Morning run")
    addEntry(activity, "Dinner with Sam")
    val share = today(activity).requireView().findViewById<View>(R.id.share_day_button)

    share.performClick()
    idle()
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.copyTextContainer).performClick()
    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The copied text is the entries in the order they were added, joined by a blank line.
    assertEquals("Morning run\n\nDinner with Sam", clipboard.primaryClip!!.getItemAt(0).text.toString())

    share.performClick()
    idle()
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.completeEntryContainer).performClick()
    val chooser = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    // The chooser wraps the real send intent in EXTRA_INTENT, and that intent must be typed
    // "image/png".
    val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertEquals("image/png", send.type)
    // The stream URI must open through the content resolver, which shows the picture file was
    // written.
    assertNotNull(RuntimeEnvironment.getApplication().contentResolver.openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)!!))
  }

  /**
   * NATIVE graphics mode makes the decoded bitmap hold real drawn pixels, so individual pixels can
   * be compared.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  fun pictureOfEveryEntryShowsEachEntrysText() {
    val activity = openToday()
    addEntry(activity, "Morning run")
    addEntry(activity, "Dinner with Sam")
    today(activity).requireView().findViewById<View>(R.id.share_day_button).performClick()
    idle()
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.completeEntryContainer).performClick()
    val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    val picture = activity.contentResolver.openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)!!)
        .use { BitmapFactory.decodeStream(it) }
    // One line each, so each entry is one half; its text is what differs from its colour at the left edge.
    fun showsText(top: Int, bottom: Int) = (top until bottom).any { y ->
      (0 until picture.width).any { x -> picture.getPixel(x, y) != picture.getPixel(0, y) }
    }
    // The picture is split at half its height; for a height of 400, rows 0 to 199 and rows 200 to
    // 399 must each hold a pixel that differs from the leftmost pixel of its line.
    assertTrue(showsText(0, picture.height / 2))
    assertTrue(showsText(picture.height / 2, picture.height))
  }
}
