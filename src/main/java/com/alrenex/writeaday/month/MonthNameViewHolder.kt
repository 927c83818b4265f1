/*
 * Shows the month-name header row in the month grid. bind scans the seven days from the week start
 * and shows the long month name of whichever day is the 1st. If no day is the 1st, the text is
 * empty.
 */
package com.alrenex.writeaday.month

import androidx.recyclerview.widget.RecyclerView

import com.alrenex.etils.etil.ymd
import com.alrenex.writeaday.LocaleHelper
import com.alrenex.writeaday.databinding.MonthNameItemBinding

import java.util.Calendar

import timber.log.Timber

class MonthNameViewHolder(private val binding: MonthNameItemBinding) : RecyclerView.ViewHolder(binding.root) {

  fun bind(startOfWeekCalendar: Calendar) {
    // Cloned so that stepping day by day leaves the caller's calendar untouched.
    val cal = startOfWeekCalendar.clone() as Calendar
    var monthName: String = ""
    for (i in 0..6) {
      if (cal.get(Calendar.DAY_OF_MONTH) == 1) {
        monthName = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, LocaleHelper.locale) // TODO: Should this be a Context dependency?
      }
      cal.add(Calendar.DAY_OF_YEAR, 1)
    }
    Timber.d("zz startOfWeek: ${startOfWeekCalendar.ymd}")
    binding.monthName.text = monthName
  }
}
