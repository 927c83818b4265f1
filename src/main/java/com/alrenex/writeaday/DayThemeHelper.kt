/*
 * Selects per-day colors for the theme saved in shared preferences and saves a newly chosen theme.
 * Every color lookup first reads the stored theme value, maps it to a theme-specific color array
 * resource, and then indexes that array by a normalized day-of-week index.
 */
package com.alrenex.writeaday

import android.content.Context
import android.content.SharedPreferences
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.extensions.intArray
import com.alrenex.etils.extensions.setInt

object DayThemeHelper {

  val sharedPreferences: SharedPreferences = WriteadayApplication.getSharedPrefs()

  fun getWeekColors(context: Context): IntArray {
    return when (currentTheme) {
      DayTheme.RAINBOW_THEME -> context.intArray(R.array.rainbow_theme_colors)
      DayTheme.PASTEL_THEME -> context.intArray(R.array.pastel_theme_colors)
      DayTheme.SUNRISE_THEME -> context.intArray(R.array.sunrise_theme_colors)
      DayTheme.FOREST_THEME -> context.intArray(R.array.forest_theme_colors)
      DayTheme.OCEAN_THEME -> context.intArray(R.array.ocean_theme_colors)
    }
  }

  @JvmStatic
  fun getDayColor(context: Context, dayOfWeekIndex: Int): Int = getWeekColors(context)[dayOfWeekIndex]

  @JvmStatic
  fun getNextDayColor(context: Context, dayOfWeekIndex: Int): Int = getWeekColors(context)[dayOfWeekIndex + 1]

  fun getCurrentDayColor(context: Context): Int {
    val dayOfWeekIndex = DateEtil.getDayOfWeekNormalized()
    return getDayColor(context, dayOfWeekIndex)
  }

  /** Recall DayTheme value is the enum ordinal so you can retrieve it like this */
  val currentTheme: DayTheme get() = DayTheme.values()[sharedPreferences.getInt(PREF_ENTRY_THEME, DEFAULT_ENTRY_THEME.value)]

  /**
   * Index 0 is the first day of the normalized week used by getCurrentDayColor.
   */
  fun getCurrentThemeMondayColor(context: Context): Int = getDayColor(context, 0)

  val premiumThemes: List<DayTheme> get() = listOf<DayTheme>(DayTheme.SUNRISE_THEME, DayTheme.FOREST_THEME, DayTheme.OCEAN_THEME)

  /**
   * Stores the enum's value, which currentTheme then reads back as an index into
   * DayTheme.values().
   */
  fun saveThemeAsCurrent(dayTheme: DayTheme) {
    sharedPreferences.setInt(PREF_ENTRY_THEME, dayTheme.value)
  }

  val DEFAULT_ENTRY_THEME = DayTheme.RAINBOW_THEME
  val PREF_ENTRY_THEME = "pref_entry_theme"
}
