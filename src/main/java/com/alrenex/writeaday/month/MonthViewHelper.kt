/*
 * Week-level calendar check and row heights from dimension resources, used by the month adapter.
 */
package com.alrenex.writeaday.month

import android.content.Context

import com.alrenex.etils.extensions.dimen
import com.alrenex.writeaday.R

import java.util.Calendar

object MonthViewHelper {

  /**
   * Scans seven days from the given date on a clone and is true if any is a month's 1st. For
   * example, a week starting Jan 29 reaches Feb 1.
   */
  fun isFirstOfMonthInWeek(startOfWeekCalendar: Calendar): Boolean {
    val cloneCalendar = startOfWeekCalendar.clone() as Calendar
    for (i in 0..6) {
      if (cloneCalendar.get(Calendar.DAY_OF_MONTH) == 1) {
        return true
      }
      cloneCalendar.add(Calendar.DAY_OF_YEAR, 1)
    }
    return false
  }

  fun monthNameRowHeight(context: Context): Int {
    return context.dimen(R.dimen.month_name_row_height)
  }

  fun monthViewRowHeight(context: Context): Int {
    return context.dimen(R.dimen.month_view_week_row_height)
  }
}
