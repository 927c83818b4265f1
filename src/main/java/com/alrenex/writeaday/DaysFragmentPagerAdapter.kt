/*
 * Pages through the seven days of the current week, one DayFragment per day. Each position becomes
 * a day key built from the day-of-year and year of a date counted from the start of the week. The
 * same key is used as the fragment's item ID and for the reverse lookup from key to position.
 */
package com.alrenex.writeaday

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.ymd
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.ui.day.DayFragment
import timber.log.Timber
import java.util.Calendar

class DaysFragmentPagerAdapter(
    private val context: Context,
    fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

  override fun getCount(): Int {
    return 7
  }

  /**
   * For example, if today's normalized index is 2, position 0 is two days before today and
   * position 2 is today. Calendar handles the rollover into the previous or next year.
   */
  fun getDayKeyForPosition(position: Int): String {
    val c = Day.getTodayCalendar()
    // Go back to the start of the current week, then forward by position days
    c.add(Calendar.DAY_OF_YEAR, -DateEtil.getDayOfWeekNormalized())
    c.add(Calendar.DAY_OF_YEAR, position)
    val dayOfYear = c.get(Calendar.DAY_OF_YEAR)
    val year = c.get(Calendar.YEAR)
    Timber.d("aa Day fragment position=$position c:${c.ymd} dayOfYear:$dayOfYear")
    return Day.createDayKey(dayOfYear, year)
  }

  override fun getItem(position: Int): Fragment {
    val dayKey = getDayKeyForPosition(position)
    Timber.d("aa Day fragment getting dayKey:" + dayKey)
    return DayFragment.newInstance(dayKey)
  }

  /**
   * Parses the day key as a number, so keys must be numeric strings. IDs then differ whenever the
   * week being shown changes.
   */
  override fun getItemId(position: Int): Long {
    return getDayKeyForPosition(position).toLong()
  }

  /**
   * Does a linear search over the seven positions and returns -1 when the key is not in the
   * current week.
   */
  fun getPositionForDayKey(dayKey: String): Int {
    for (i in 0..(count-1)) {
      val dayKeyForPositionI = getDayKeyForPosition(i)
      if (dayKeyForPositionI == dayKey) {
        return i
      }
    }
    return -1
  }
}
