package com.alrenex.etils.etil

import android.content.res.Resources
import com.alrenex.etils.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The receiver is epoch milliseconds, shown in the device's time zone and locale.
 */
val Long.fullDateString: String
  get() {
    val calendar: Calendar = DateEtil.getCalendar(this)
    return SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.getDefault()).format(calendar.time)
  }

val Long.fullTimeString: String
  get() {
    val calendar: Calendar = DateEtil.getCalendar(this)
    return SimpleDateFormat("h:mm a", Locale.getDefault()).format(calendar.time)
  }

/**
 * Dates as "yyyyMMdd" strings (ymd) and Calendars in the device's time zone.
 */
object DateEtil {

  private const val DAY_MILLIS = 24 * 60 * 60 * 1000.0

  /** Midnight at the start of the given "yyyyMMdd" day. */
  @JvmStatic
  fun getCalendar(ymd: String): Calendar {
    val calendar = Calendar.getInstance()
    calendar.clear()
    calendar.set(ymd.substring(0, 4).toInt(), ymd.substring(4, 6).toInt() - 1, ymd.substring(6, 8).toInt())
    return calendar
  }

  @JvmStatic
  fun getCalendar(millis: Long): Calendar {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = millis
    return calendar
  }

  @JvmStatic
  fun getYearMonthDay(calendar: Calendar): String = String.format(
      Locale.US, "%04d%02d%02d",
      calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))

  /** A new Calendar on every read, so callers may change it. */
  val todayCalendar: Calendar
    get() = Calendar.getInstance()

  val todayYmd: String
    get() = getYearMonthDay(todayCalendar)

  /**
   * Whole days from fromYmd to toYmd, negative if toYmd is earlier. Rounded, so a daylight saving
   * change in between doesn't lose a day.
   */
  @JvmStatic
  fun getNumDaysBetween(fromYmd: String, toYmd: String): Int =
      Math.round((getCalendar(toYmd).timeInMillis - getCalendar(fromYmd).timeInMillis) / DAY_MILLIS).toInt()

  /** Today's day of the week as 0 (Monday) to 6 (Sunday). */
  @JvmStatic
  fun getDayOfWeekNormalized(): Int = (todayCalendar.get(Calendar.DAY_OF_WEEK) + 5) % 7

  /** The time numMonths months before now. */
  @JvmStatic
  fun getMillisFrom(numMonths: Int): Long {
    val calendar = todayCalendar
    calendar.add(Calendar.MONTH, -numMonths)
    return calendar.timeInMillis
  }

  /**
   * A number of minutes as hours and minutes, e.g. "2 hours 5 minutes", or "45 minutes".
   */
  @JvmStatic
  fun getDurationString(res: Resources, locale: Locale, minutes: Int): String {
    val hours = minutes / 60
    val rest = minutes % 60
    val minutesString = res.getQuantityString(R.plurals.duration_minutes, rest, rest)
    if (hours == 0) return minutesString
    val hoursString = res.getQuantityString(R.plurals.duration_hours, hours, hours)
    return if (rest == 0) hoursString else String.format(locale, "%s %s", hoursString, minutesString)
  }
}
