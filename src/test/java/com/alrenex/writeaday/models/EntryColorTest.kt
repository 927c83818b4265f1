/*
 * Checks how an entry picks its colour from the week's colours. With no fraction set the result is
 * -1; a fraction moves the colour from the entry's weekday toward the next day.
 */
package com.alrenex.writeaday.models

import com.alrenex.writeaday.DayThemeHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EntryColorTest {

  @Test
  fun colourGoesFromTheDayOfTheWeekTowardTheNextDayByFraction() {
    val context = RuntimeEnvironment.getApplication()
    val weekColors = DayThemeHelper.getWeekColors(context)
    val wednesday = Entry.newInstance("2024122")
    val sunday = Entry.newInstance("2024126")

    assertEquals(-1, wednesday.computeColor_colorFraction_elseColor(context))
    wednesday.colorFraction = 0.0
    sunday.colorFraction = 1.0
    // Wednesday at fraction 0 gives index 2 and Sunday at fraction 1 gives index 7. So Monday sits
    // at index 0, and the list holds at least eight colours.
    assertEquals(weekColors[2], wednesday.computeColor_colorFraction_elseColor(context))
    assertEquals(weekColors[7], sunday.computeColor_colorFraction_elseColor(context))
  }
}
