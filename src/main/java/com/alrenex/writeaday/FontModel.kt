/*
 * Lists the selectable writing fonts. Each one maps to a cached font code, a display name,
 * dp-based text sizes converted to pixels, letter spacing, a line-spacing multiplier and a premium
 * flag. The companion reads the selected font from SettingsHelper each time it is used and applies
 * that font's typeface and spacing to a TextView.
 */
package com.alrenex.writeaday

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.eui.FontCacheEtil

enum class FontModel(val value: Int) {
  FIGTREE(0),
  ZILLA(1),
  DARUMA(2),
  SHADOWS_INTO_LIGHT_TWO(3);

  val fontCode: FontCacheEtil.FontCode get() = when (this) {
    FIGTREE -> FontCacheEtil.FontCode.FIGTREE_REGULAR
    ZILLA -> FontCacheEtil.FontCode.ZILLA_REGULAR
    DARUMA -> FontCacheEtil.FontCode.DARUMA
    SHADOWS_INTO_LIGHT_TWO -> FontCacheEtil.FontCode.SHADOWS_INTO_LIGHT_TWO
  }

  val nameString: String get() = when (this) {
    FIGTREE -> "Figtree"
    ZILLA -> "Zilla"
    DARUMA -> "Daruma"
    SHADOWS_INTO_LIGHT_TWO -> "Shadows Into Light"
  }

  /**
   * Sizes are converted from dp through dpToPx on every access rather than being stored.
   */
  val smallTextSize: Float get() = when (this) {
    FIGTREE -> 13f.dpToPx
    ZILLA -> 14f.dpToPx
    DARUMA -> 15f.dpToPx
    SHADOWS_INTO_LIGHT_TWO -> 16f.dpToPx
  }

  val largeTextSize: Float get() = when (this) {
    FIGTREE -> 18f.dpToPx
    ZILLA -> 18f.dpToPx
    DARUMA -> 18f.dpToPx
    SHADOWS_INTO_LIGHT_TWO -> 19f.dpToPx
  }

  val normalTextSize: Float get() = when (this) {
    FIGTREE -> 16f.dpToPx
    ZILLA -> 15.5f.dpToPx
    DARUMA -> 18f.dpToPx
    SHADOWS_INTO_LIGHT_TWO -> 17f.dpToPx
  }

  /**
   * TextView letter spacing is measured in ems. Negative values tighten the text and positive
   * values spread it out.
   */
  val letterSpacing: Float get() = when (this) {
    FIGTREE -> -0.02f
    ZILLA -> -0.02f
    DARUMA -> -0.11f
    SHADOWS_INTO_LIGHT_TWO -> 0.13f
  }

  val lineSpacingMultiplier: Float get() = when (this) {
    FIGTREE -> 1.2f
    ZILLA -> 1.15f
    DARUMA -> 0.94f
    SHADOWS_INTO_LIGHT_TWO -> 1.0f
  }

  fun getTypeface(context: Context): Typeface = FontCacheEtil.get(context, fontCode)

  /**
   * ZILLA is the only option that is not premium.
   */
  fun isPremiumOption(): Boolean {
    return when (this) {
      FIGTREE -> true
      ZILLA -> false
      DARUMA -> true
      SHADOWS_INTO_LIGHT_TWO -> true
    }
  }

  companion object {
    // Read from the setting on each access
    val currentFont: FontModel get() = SettingsHelper.currentFontModel
    /**
     * Re-reads the setting on each call, like currentFont above.
     */
    fun getCurrentTypeface(context: Context): Typeface = FontCacheEtil.get(context, SettingsHelper.currentFontModel.fontCode)

    /**
     * Keeps declaration order and includes every entry except ZILLA.
     */
    fun getPremiumOptions(): List<FontModel> = values().filter { it.isPremiumOption() }
    /**
     * Typeface follows the setting at call time, and letter and line spacing follow currentFont,
     * also read at call time.
     */
    fun setFontAndProperties(textView: TextView) {
      textView.typeface = SettingsHelper.getSelectedTypeface(textView.context)
      textView.letterSpacing = FontModel.currentFont.letterSpacing
      // Adds no extra line spacing, so only the multiplier changes the spacing.
      textView.setLineSpacing(0f, FontModel.currentFont.lineSpacingMultiplier)
    }
  }
}
