/*
 * Defines the five day color themes, each identified by an integer value that DayThemeHelper
 * stores in preferences and later uses as an index into values(). Each theme maps to a display
 * name, eight colors resolved through a Context, a premium flag and an optional settings text
 * color. The companion reads the saved theme through DayThemeHelper on every call, so its results
 * change as soon as a new theme is saved.
 */
package com.alrenex.writeaday

import android.content.Context
import com.alrenex.etils.extensions.color

/**
 * Each value must equal the entry's position in declaration order, because
 * DayThemeHelper.currentTheme looks up values()[storedValue]. Reordering or renumbering entries
 * would load the wrong theme.
 */
enum class DayTheme(val value: Int) {
  RAINBOW_THEME(0),
  PASTEL_THEME(1),
  SUNRISE_THEME(2),
  FOREST_THEME(3),
  OCEAN_THEME(4);

  val nameString: String
    get() = when (this) {
      RAINBOW_THEME -> "Rainbow"
      PASTEL_THEME -> "Pastel"
      SUNRISE_THEME -> "Sunrise"
      FOREST_THEME -> "Forest"
      OCEAN_THEME -> "Ocean"
    }

  /**
   * Builds a new list of eight colors on every call, always in resource order 1 to 8, with no
   * caching.
   */
  fun getDayThemeColors(context: Context): List<Int> {
    return when (this) {
      RAINBOW_THEME -> listOf(
        context.color(R.color.rainbow_theme_1),
        context.color(R.color.rainbow_theme_2),
        context.color(R.color.rainbow_theme_3),
        context.color(R.color.rainbow_theme_4),
        context.color(R.color.rainbow_theme_5),
        context.color(R.color.rainbow_theme_6),
        context.color(R.color.rainbow_theme_7),
        context.color(R.color.rainbow_theme_8),
      )
      PASTEL_THEME -> listOf(
        context.color(R.color.pastel_theme_1),
        context.color(R.color.pastel_theme_2),
        context.color(R.color.pastel_theme_3),
        context.color(R.color.pastel_theme_4),
        context.color(R.color.pastel_theme_5),
        context.color(R.color.pastel_theme_6),
        context.color(R.color.pastel_theme_7),
        context.color(R.color.pastel_theme_8),
      )
      SUNRISE_THEME -> listOf(
        context.color(R.color.sunrise_theme_1),
        context.color(R.color.sunrise_theme_2),
        context.color(R.color.sunrise_theme_3),
        context.color(R.color.sunrise_theme_4),
        context.color(R.color.sunrise_theme_5),
        context.color(R.color.sunrise_theme_6),
        context.color(R.color.sunrise_theme_7),
        context.color(R.color.sunrise_theme_8),
      )
      FOREST_THEME -> listOf(
        context.color(R.color.forest_theme_1),
        context.color(R.color.forest_theme_2),
        context.color(R.color.forest_theme_3),
        context.color(R.color.forest_theme_4),
        context.color(R.color.forest_theme_5),
        context.color(R.color.forest_theme_6),
        context.color(R.color.forest_theme_7),
        context.color(R.color.forest_theme_8),
      )
      OCEAN_THEME -> listOf(
        context.color(R.color.ocean_theme_1),
        context.color(R.color.ocean_theme_2),
        context.color(R.color.ocean_theme_3),
        context.color(R.color.ocean_theme_4),
        context.color(R.color.ocean_theme_5),
        context.color(R.color.ocean_theme_6),
        context.color(R.color.ocean_theme_7),
        context.color(R.color.ocean_theme_8),
      )
    }
  }

  /**
   * SUNRISE, FOREST and OCEAN are premium. DayThemeHelper.premiumThemes repeats this set in its
   * own list, so any change has to be made in both places.
   */
  fun isPremiumTheme(): Boolean = when (this) {
    RAINBOW_THEME -> false
    PASTEL_THEME -> false
    SUNRISE_THEME -> true
    FOREST_THEME -> true
    OCEAN_THEME -> true
  }

  /**
   * Returns null for RAINBOW and PASTEL, so callers must handle the no-color case.
   */
  fun getSettingsTextColor(context: Context): Int? = when (this) {
    RAINBOW_THEME -> null
    PASTEL_THEME -> null
    SUNRISE_THEME -> context.color(R.color.sunrise_theme_settings_text_color)
    FOREST_THEME -> context.color(R.color.forest_theme_settings_text_color)
    OCEAN_THEME -> context.color(R.color.ocean_theme_settings_text_color)
  }

  companion object {
    fun getCurrentDayTheme(): DayTheme {
      return DayThemeHelper.currentTheme
    }

    /**
     * Resolves the theme from preferences first, then its colors, so one call reflects the latest
     * saved theme.
     */
    fun getCurrentDayThemeColors(context: Context): List<Int> {
      return getCurrentDayTheme().getDayThemeColors(context)
    }
  }
}
