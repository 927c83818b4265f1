/*
 * Extension helpers that treat a String as a date parsed through DateEtil.getCalendar, to shift
 * it, compare it with today and format its parts in the default locale.
 */
package com.alrenex.etils

import android.text.TextUtils
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.ymd
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// Year Month Day Extension Utility(ies)
fun String.addDays(numDays: Int): String {
  val calendar = DateEtil.getCalendar(this)
  calendar.add(Calendar.DAY_OF_YEAR, numDays)
  return DateEtil.getYearMonthDay(calendar)
}

/**
 * This is a getter, so each use parses the string again, and properties that read calendar twice
 * parse it twice.
 */
val String.calendar: Calendar get() = DateEtil.getCalendar(this)

val String.dayOfMonthNumber get() = calendar.get(Calendar.DAY_OF_MONTH)

val String.dayOfMonthNumberString get() = calendar.get(Calendar.DAY_OF_MONTH).toString()

/**
 * Takes the first character of the localized weekday name, such as M for Monday in English.
 */
val String.dayOfWeekInitial get() = dayOfWeekLongFormat[0].toString()

val String.dayOfWeekLongFormat: String
  get() = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())

/**
 * Uses the same argument order as numDaysTo, so it equals this.numDaysTo(DateEtil.todayYmd).
 */
val String.daysFromToday get() = DateEtil.getNumDaysBetween(this, DateEtil.todayYmd)

val String.millis get() = calendar.timeInMillis

val String.monthAndDayNumberString
  get() = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) +
      " " +
      calendar.get(Calendar.DAY_OF_MONTH)

val String.monthLongFormat: String
  get() = calendar
    .getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())

val String.shortMonthDayYearString: String
  get() {
    val shortMonthDrawable = calendar
      .getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())
    val shortDayDrawable = SimpleDateFormat("d, yyyy", Locale.getDefault())
      .format(calendar.time)
    return shortMonthDrawable + " " + shortDayDrawable
  }

/**
 * Compares the strings as numbers, so dates order correctly only when both share one fixed-width,
 * year-first digit layout; text with non-digits throws NumberFormatException.
 */
fun String.isLaterThan(otherYmd: String) = toInt() > otherYmd.toInt()

fun String.isToday() = TextUtils.equals(this, DateEtil.todayYmd)

fun String.isYesterday(): Boolean {
  val yesterdayDate = DateEtil.todayCalendar
  // Adding -1 to DAY_OF_YEAR also rolls the month and year, so the first day of a month goes back
  // to the last day of the previous month.
  yesterdayDate.add(Calendar.DAY_OF_YEAR, -1)
  val yesterdayDateYearMonthDay = yesterdayDate.ymd
  return TextUtils.equals(this, yesterdayDateYearMonthDay)
}

fun String.numDaysTo(futureYmd: String) = DateEtil.getNumDaysBetween(this, futureYmd)
