/*
 * Robolectric tests that type entries on today's page and then read the tags sheet opened by the
 * tags button. write works through the page as a user would: it taps the last row, fills in the
 * new row that appears just above it and presses the check button, draining the main looper after
 * each step because the next step needs the layout it produces. Each test builds its own activity,
 * and the class keeps no state between tests.
 */
package com.alrenex.writeaday.tags

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.eui.FloatingMenuFragmentEtil
import com.alrenex.writeaday.R
import com.alrenex.writeaday.activities.MainActivity
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.ui.day.DayFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TagsSheetTest {

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /** Writes an entry on today's page: "+", the text, the check button. */
  private fun write(activity: MainActivity, text: String) {
    val today = activity.supportFragmentManager.fragments.filterIsInstance<DayFragment>()
        .first { it.requireArguments().getString("day_key") == Day.getTodayDayKey() }
    val list = today.requireView().findViewById<RecyclerView>(R.id.entries_recycler_view)
    idle()
    // The last adapter position is the add row. For example, with one saved entry itemCount is 2,
    // so position 1 is clicked.
    list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.performClick()
    idle()
    // After the tap the count goes up by one and the new row sits just above the add row. In the
    // example, itemCount is 3 and the edited row is at position 1.
    val row = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 2)!!.itemView
    row.findViewById<TextView>(R.id.entry_edit_text).setText(text)
    row.findViewById<View>(R.id.check_button_container).performClick()
    idle()
  }

  @Test
  fun tagsOfTheEntriesAreListedWithTheirCountsAndEntries() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    write(activity, "Morning #run by the river")
    write(activity, "Evening #Run in the #rain")
    // "#run", "#Run" and "#run" are expected to merge into one tag of three entries, and "#tired,"
    // is expected without its comma.
    write(activity, "#run again, #tired")

    activity.findViewById<View>(R.id.tags_button).performClick()
    idle()
    val sheet = activity.findViewById<RecyclerView>(R.id.tag_contents_recycler_view)
    // Each position is scrolled into view and laid out before its holder is read, because a
    // position off screen has no holder and the !! would throw.
    val rows = (0 until sheet.adapter!!.itemCount).map {
      sheet.scrollToPosition(it)
      idle()
      sheet.findViewHolderForAdapterPosition(it)!!.itemView
    }
    val listed = rows.map {
      it.findViewById<TextView>(R.id.tag_name_text).text.toString() + " " +
          it.findViewById<TextView>(R.id.num_entries_with_tag).text.toString()
    }
    // Rows are expected in alphabetical order, and the count word takes "entry" for 1 and
    // "entries" for more.
    assertEquals(listOf("#rain 1 entry", "#run 3 entries", "#tired 1 entry"), listed)
    // rows[1] is the "#run" row, and its nested list must hold all three entries that carry the
    // tag.
    assertEquals(3, rows[1].findViewById<RecyclerView>(R.id.tag_entry_recycler_view).adapter!!.itemCount)
  }

  @Test
  fun aDeletedEntrysTagsLeaveTheSheet() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    write(activity, "Finished the tax form #admin")
    write(activity, "Evening #run")

    val today = activity.supportFragmentManager.fragments.filterIsInstance<DayFragment>()
        .first { it.requireArguments().getString("day_key") == Day.getTodayDayKey() }
    val list = today.requireView().findViewById<RecyclerView>(R.id.entries_recycler_view)
    // Row 0 is the "#admin" entry. The long press comes first, and the menu button on that row is
    // clicked only after it.
    list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
    idle()
    list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.menu_button).performClick()
    idle()
    val menu = activity.supportFragmentManager.findFragmentByTag(FloatingMenuFragmentEtil.TAG)!!
    val found = ArrayList<View>()
    menu.requireView().findViewsWithText(found, activity.getString(R.string.entry_options_delete), View.FIND_VIEWS_WITH_TEXT)
    (found.first().parent as View).performClick()
    idle()
    // Deleting goes through a confirmation dialog, and the entry is removed only after its
    // positive button is pressed.
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button)!!.performClick()
    idle()

    activity.findViewById<View>(R.id.tags_button).performClick()
    idle()
    val sheet = activity.findViewById<RecyclerView>(R.id.tag_contents_recycler_view)
    // Once the entry is gone, "#admin" must leave the sheet and "#run" must be the only tag left.
    assertEquals(1, sheet.adapter!!.itemCount)
    assertEquals("#run", sheet.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tag_name_text).text.toString())
  }
}
