/*
 * Lists the entry text color choices and turns each one into concrete colors: text, shadow, and a
 * gradient for pickers. ADAPTIVE derives its colors from an entry's color through TextColorHelper,
 * while WHITE and BLACK use fixed resources. The companion reads the current choice from
 * SettingsHelper and applies it to an Entry.
 */
package com.alrenex.writeaday

import android.content.Context
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.extensions.color
import com.alrenex.writeaday.entry.TextColorHelper
import com.alrenex.writeaday.models.Entry

enum class TextColorModel(val value: Int) {

  ADAPTIVE(0),
  WHITE(1),
  BLACK(2);

  /**
   * For ADAPTIVE, entryColor must be non-null, or the !! throws. WHITE and BLACK ignore it.
   */
  fun getColor(context: Context, entryColor: Int? = null): Int {
    return when (this) {
      ADAPTIVE -> TextColorHelper.getAdaptiveColor(entryColor!!)
      WHITE -> context.color(R.color.entry_text_color_white)
      BLACK -> context.color(R.color.entry_text_color_black)
    }
  }

  /**
   * WHITE and BLACK give a two-stop gradient of a single color. ADAPTIVE gives one stop per
   * current day theme color, each passed through getAdaptiveColor.
   */
  fun getGradientColors(context: Context): List<Int> {
    return when (this) {
      ADAPTIVE -> getAdaptiveTextGradientColors(context)
      WHITE -> listOf(context.color(R.color.white), context.color(R.color.white))
      BLACK -> listOf(context.color(R.color.black), context.color(R.color.black))
    }
  }

  fun getNameString(): String {
    return when (this) {
      ADAPTIVE -> "Adaptive"
      WHITE -> "White"
      BLACK -> "Black"
    }
  }

  fun getTextShadowColor(context: Context, entryColor: Int? = null): Int {
    return when (this) {
      // The ADAPTIVE shadow is the adaptive text color at 0.2 alpha, so it needs entryColor just
      // as getColor does.
      ADAPTIVE -> ColorEtil.applyAlpha(TextColorHelper.getAdaptiveColor(entryColor!!), 0.2f)
      WHITE -> context.color(R.color.entry_text_shadow_for_white)
      BLACK -> context.color(R.color.entry_text_shadow_for_black)
    }
  }

  /**
   * Must agree with getPremiumOptions, which lists the same single option.
   */
  fun isPremiumOption() = when (this) {
    BLACK -> true
    else -> false
  }

  companion object {
    val DEFAULT_ENTRY_TEXT_COLOR = ADAPTIVE

    fun getAdaptiveTextGradientColors(context: Context): List<Int> {
      return SettingsHelper.currentDayTheme.getDayThemeColors(context).map {
        TextColorHelper.getAdaptiveColor(it)
      }
    }

    fun getCurrentModel(): TextColorModel {
      return SettingsHelper.currentTextColorModel
    }

    fun getCurrentTextColor(context: Context, entry: Entry): Int {
      // Passes the entry's computed color, so ADAPTIVE always receives a non-null input on this
      // path.
      return getCurrentModel().getColor(context, entry.computeColor_colorFraction_elseColor(context))
    }

    fun getCurrentTextShadowColor(context: Context, entry: Entry): Int {
      return getCurrentModel().getTextShadowColor(context, entry.computeColor_colorFraction_elseColor(context))
    }

    fun getPremiumOptions() = listOf(BLACK)
  }
}
