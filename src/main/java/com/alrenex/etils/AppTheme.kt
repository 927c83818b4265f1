package com.alrenex.etils

import android.content.Context
import android.view.ContextThemeWrapper
import androidx.annotation.StyleRes
import com.alrenex.etils.extensions.attrColor

/**
 * The app's colour themes. The stored preference value is the ordinal, so add new themes at the
 * end.
 */
enum class AppTheme(@StyleRes val styleResId: Int) {
  DAY(R.style.DayTheme),
  NIGHT(R.style.NightTheme),
  DUSK(R.style.DuskTheme);

  companion object {
    const val PREF_SELECTED_THEME = "pref_theme"
    const val DEFAULT_THEME = 0

    val premiumThemes: List<AppTheme> get() = listOf(DUSK)
  }

  /**
   * Display label is hard-coded, as in DayTheme.
   */
  val nameString: String
    get() = when (this) {
      DAY -> "Day"
      NIGHT -> "Night"
      DUSK -> "Dusk"
    }

  val isPremiumTheme: Boolean
    get() = this in premiumThemes

  val themePrefValue: Int
    get() = ordinal

  /**
   * The theme's own colours, read from its style whatever theme the context has.
   */
  fun getBackgroundColor(context: Context): Int = ContextThemeWrapper(context, styleResId).attrColor(R.attr.bgPrimary)

  fun getForegroundColor(context: Context): Int = ContextThemeWrapper(context, styleResId).attrColor(R.attr.fgPrimary)

  fun getGradientColors(context: Context): List<Int> = listOf(getBackgroundColor(context), getForegroundColor(context))
}
