/*
 * Tests entry search from the main screen. Entries are stored on chosen days, the search sheet is
 * opened and text typed, then the results list and its empty message are checked, and tapping a
 * result opens its day in the day sheet. A TestScheduler stands in for the computation scheduler,
 * so the typing debounce fires only when the test moves that clock.
 */
package com.alrenex.writeaday.search

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.writeaday.R
import com.alrenex.writeaday.activities.MainActivity
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Entry
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SearchTest {

  /**
   * Installed when the test class is built, before the activity is created, and reset after each
   * test.
   */
  private val debounceClock = TestScheduler().also { clock -> RxJavaPlugins.setComputationSchedulerHandler { clock } }

  @After
  fun resetSchedulers() = RxJavaPlugins.reset()

  private fun storeEntry(daysAgo: Int, title: String): String {
    // The day key for the day that many days before today.
    val dayKey = Day.createDayKey(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -daysAgo) })
    val entry = Entry.newInstance(dayKey)
    Realm.getDefaultInstance().use { realm ->
      realm.executeTransaction {
        entry.updateTitle(RuntimeEnvironment.getApplication(), title)
        entry.setIsEditMode(false)
        it.copyToRealmOrUpdate(entry)
      }
    }
    return dayKey
  }

  /** Opens the search sheet, types, lets the debounce pass; returns the results list. */
  private fun search(main: MainActivity, text: String): RecyclerView {
    main.findViewById<View>(R.id.search_button).performClick()
    main.findViewById<EditText>(R.id.search_composer).setText(text)
    // 500 ms on the test clock lets a debounce of up to that length fire.
    debounceClock.advanceTimeBy(500, TimeUnit.MILLISECONDS)
    shadowOf(Looper.getMainLooper()).idle()
    return main.findViewById(R.id.search_entries_recycler_view)
  }

  @Test
  fun typingFindsTheEntriesHoldingTheWordAndTappingOneOpensItsDay() {
    val lakeDay = storeEntry(40, "Swam in the LAKE")
    storeEntry(0, "Walked around the lake")
    storeEntry(0, "Baked bread")
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val noneFound = { main.findViewById<View>(R.id.search_no_entries_found_message).visibility }

    // No entry holds mountain, so the list is empty and the empty message shows.
    assertEquals(0, search(main, "mountain").adapter!!.itemCount)
    assertEquals(View.VISIBLE, noneFound())
    // Back closes the search sheet instead of finishing the activity.
    main.onBackPressed()
    assertFalse(main.isFinishing)

    val results = search(main, "Lake")
    // Matching ignores case: Lake finds both LAKE and lake, but not the bread entry.
    assertEquals(2, results.adapter!!.itemCount)
    assertEquals(View.GONE, noneFound())
    // Position 0 holds the 40-day-old entry, so its day opens.
    results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val openedDay = main.supportFragmentManager.findFragmentById(R.id.day_bottom_sheet)!!
    assertEquals(lakeDay, openedDay.requireArguments().getString("day_key"))
  }
}
