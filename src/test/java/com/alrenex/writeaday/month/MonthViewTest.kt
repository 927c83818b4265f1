/*
 * Drives the main screen's month grid under Robolectric. Each row of the month list is a week of
 * seven day cells; each cell is tagged with its day key and shows one sparkline per entry and a
 * mood icon. Tests reach cells through the rows currently laid out, click them, and check the day
 * pager, the day bottom sheet and the stored mood. idle is called after each action so that posted
 * work is done before asserting.
 */
package com.alrenex.writeaday.month

import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alrenex.etils.etil.DateEtil
import com.alrenex.writeaday.R
import com.alrenex.writeaday.activities.MainActivity
import com.alrenex.writeaday.databinding.MonthViewDayItemBinding
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.moods.MoodSelectorDialogFragment
import com.alrenex.writeaday.ui.day.DayFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MonthViewTest {

  /**
   * Runs every task waiting on the main looper.
   */
  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  private fun start(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idle()
    return activity
  }

  private fun month(activity: MainActivity): RecyclerView = activity.findViewById(R.id.month_recycler_view)

  /**
   * Only rows laid out as children are seen, so cells of weeks scrolled out of view cannot be
   * found.
   */
  private fun rows(activity: MainActivity): List<MonthRowViewHolder> {
    val month = month(activity)
    return (0 until month.childCount).mapNotNull { month.getChildViewHolder(month.getChildAt(it)) as? MonthRowViewHolder }
  }

  /**
   * Cells come in Sunday-to-Saturday order, so the index is the day's place in the week.
   */
  private fun days(row: MonthRowViewHolder): List<MonthViewDayItemBinding> = with(row.binding) {
    listOf(sundayView, mondayView, tuesdayView, wednesdayView, thursdayView, fridayView, saturdayView)
  }

  /**
   * Throws NoSuchElementException when no visible cell holds the key.
   */
  private fun day(activity: MainActivity, dayKey: String): MonthViewDayItemBinding =
      rows(activity).flatMap { days(it) }.first { (it.root.tag as MonthRowViewHolder.DayClickInformation).dayKey == dayKey }

  private fun storedMood(dayKey: String): String? = Realm.getDefaultInstance().use { Day.getDayForDayKey(it, dayKey).moodCodeString }

  @Test
  fun weeksReachBackToTheFirstEntryAndTheirDaysShowTheEntries() {
    // Going back 70 days puts the first entry ten weeks before today, and the list is expected to
    // reach back to that week.
    val oldDayKey = Day.createDayKey(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -70) })
    Entry.newInstance(oldDayKey)
    Entry.newInstance(Day.getTodayDayKey())
    val activity = start()
    assertEquals(1, day(activity, Day.getTodayDayKey()).sparklinesContainer.childCount)

    // An entry added on today's page shows as one more sparkline under today.
    val entries = activity.supportFragmentManager.fragments.filterIsInstance<DayFragment>()
        .first { it.requireArguments().getString("day_key") == Day.getTodayDayKey() }
        .requireView().findViewById<RecyclerView>(R.id.entries_recycler_view)
    // Clicking the last row of today's entry list adds an entry, which the month cell must pick
    // up.
    entries.findViewHolderForAdapterPosition(entries.adapter!!.itemCount - 1)!!.itemView.performClick()
    idle()
    assertEquals(2, day(activity, Day.getTodayDayKey()).sparklinesContainer.childCount)

    // Tapping another day of this week takes the day pager to it.
    val pager = activity.findViewById<ViewPager>(R.id.days_view_pager)
    // Adding 3 modulo 7 always picks a different day of this week; for example, today at index 5
    // gives index 1. The pager index is expected to match that cell index.
    val otherDay = (DateEtil.getDayOfWeekNormalized() + 3) % 7
    days(rows(activity).first())[otherDay].root.performClick()
    assertEquals(otherDay, pager.currentItem)
    // The selected-day circle follows the pager's scroll.
    val nextDay = (otherDay + 1) % 7
    pager.setCurrentItem(nextDay, false)
    val circle = rows(activity).first().binding.currentSelectedDayCircle
    val dayView = days(rows(activity).first())[nextDay].root
    // The circle's centre must match the cell's centre within one pixel.
    assertEquals(dayView.left + dayView.width / 2f, circle.translationX + circle.width / 2f, 1f)

    // The oldest week holds the first entry's day.
    month(activity).scrollToPosition(month(activity).adapter!!.itemCount - 1)
    idle()
    assertEquals(1, day(activity, oldDayKey).sparklinesContainer.childCount)
  }

  @Test
  fun aDayOfAnEarlierWeekOpensInTheDaySheet() {
    val activity = start()
    // Row 1 is the week before the current one, and index 2 is its Tuesday.
    val lastWeek = rows(activity)[1]
    val dayKey = (days(lastWeek)[2].root.tag as MonthRowViewHolder.DayClickInformation).dayKey
    // Unlike a day of the current week, this click opens the day in the bottom sheet instead of
    // moving the pager.
    days(lastWeek)[2].root.performClick()
    idle()
    val sheet = activity.findViewById<View>(R.id.day_bottom_sheet)
    val shown = activity.supportFragmentManager.findFragmentById(R.id.day_bottom_sheet) as DayFragment
    assertEquals(dayKey, shown.requireArguments().getString("day_key"))
    assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).state)
  }

  @Test
  fun aMoodPickedForADayShowsAndCanBeRemoved() {
    val activity = start()
    val today = Day.getTodayDayKey()
    // With no mood set, tapping the icon opens the mood selector dialog.
    day(activity, today).moodIcon.performClick()
    idle()
    val selector = activity.supportFragmentManager.findFragmentByTag(MoodSelectorDialogFragment.TAG) as MoodSelectorDialogFragment
    selector.requireView().findViewById<ImageView>(R.id.mood_icon_happy).performClick()
    idle()
    assertEquals("HAPPY", storedMood(today))
    assertNull(activity.supportFragmentManager.findFragmentByTag(MoodSelectorDialogFragment.TAG))
    // createdFromResId tells which drawable the icon was loaded from.
    assertEquals(R.drawable.mood_happy, shadowOf(day(activity, today).moodIcon.drawable).createdFromResId)

    // With a mood set, the same tap instead opens a dialog whose positive button clears the mood,
    // which is then stored as UNSET.
    day(activity, today).moodIcon.performClick()
    idle()
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button).performClick()
    idle()
    assertEquals("UNSET", storedMood(today))
    assertEquals(R.drawable.unset_mood_icon, shadowOf(day(activity, today).moodIcon.drawable).createdFromResId)
  }
}
