/*
 * Pins down plain rules of the models: day keys, whole weeks between two times, entry ordering and
 * time text, and a user's age in days. Tests that change the default time zone or locale restore
 * it in a finally block, so later tests see the usual defaults.
 */
package com.alrenex.writeaday.models

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class ModelRulesTest {

  /**
   * Clearing first zeroes the seconds and milliseconds, so the result equals the midnight that
   * Day.getCalendar rebuilds from a key.
   */
  private fun calendar(year: Int, month: Int, day: Int, hour: Int = 0, minute: Int = 0): Calendar =
      Calendar.getInstance().apply { clear(); set(year, month, day, hour, minute) }

  /**
   * Sets the private id by reflection, so the sort test can choose the ids that break ties on
   * creation time.
   */
  private fun entry(id: Int, createdAtMillis: Long) = Entry().apply {
    Entry::class.java.getDeclaredField("id").apply { isAccessible = true }.setInt(this, id)
    this.createdAtMillis = createdAtMillis
  }

  @Test
  fun dayKeysAreNumericAndNameTheirDayAcrossYearEnd() {
    assertEquals("2024032", Day.createDayKey(32, 2024))
    val day = calendar(2023, Calendar.DECEMBER, 29)
    var previousKey = 0L
    // Walks from Dec 29 2023 to Jan 2 2024. Read as numbers, the keys must keep rising across the
    // new year, for example from the key ending in 365 for 2023 to the one ending in 001 for 2024.
    repeat(5) {
      val key = Day.createDayKey(day)
      assertEquals(day.timeInMillis, Day.getCalendar(key).timeInMillis)
      assert(key.toLong() > previousKey)
      previousKey = key.toLong()
      day.add(Calendar.DAY_OF_YEAR, 1)
    }
  }

  @Test
  fun weeksAgoCountsCalendarDaysAcrossDaylightSaving() {
    val defaultZone = TimeZone.getDefault()
    TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
    try {
      val from = calendar(2024, Calendar.MARCH, 4).timeInMillis
      // New York clocks move forward on Mar 10 2024, so Mar 4 to Mar 25 is 21 calendar days but
      // one hour short of 21 × 24 hours. The answer 3 shows that days are counted, not elapsed
      // milliseconds divided by a week.
      assertEquals(3, Day.getWeeksAgo(from, calendar(2024, Calendar.MARCH, 25).timeInMillis))
      // One minute before Mar 25 is still within 20 days, which rounds down to 2 weeks.
      assertEquals(2, Day.getWeeksAgo(from, calendar(2024, Calendar.MARCH, 24, 23, 59).timeInMillis))
    } finally {
      TimeZone.setDefault(defaultZone)
    }
  }

  @Test
  fun entriesSortByCreationTimeThenIdAndShowTheirTime() {
    val defaultLocale = Locale.getDefault()
    Locale.setDefault(Locale.US)
    try {
      val entries = mutableListOf(entry(1, 300L), entry(3, 100L), entry(2, 100L))
      // Creation time sorts first (100 before 300), and the tie at 100 falls back to id, giving
      // ids 2, 3, 1.
      Entry.sortEntries(entries)
      assertEquals(listOf(2, 3, 1), entries.map { it.id })
      // The US locale gives 12-hour time with an AM/PM marker.
      assertEquals("2:05 PM", Entry.getTimeString(calendar(2024, Calendar.MAY, 1, 14, 5).timeInMillis))
    } finally {
      Locale.setDefault(defaultLocale)
    }
  }

  @Test
  fun ageInDaysCountsCalendarDays() {
    val user = User()
    assertEquals(0, user.ageInDays)
    // One minute before today's midnight is one calendar day ago, although only minutes may have
    // passed, so age counts day boundaries.
    val lastMinuteOfYesterday = Day.getCalendar(Day.getTodayDayKey()).timeInMillis - 60_000
    User::class.java.getDeclaredField("createdAtMillis").apply { isAccessible = true }.setLong(user, lastMinuteOfYesterday)
    assertEquals(1, user.ageInDays)
  }
}
