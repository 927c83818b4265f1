/*
 * Builds the small "Aa" preview label for a settings option, drawn with a gradient in the given
 * colors and set in the given font and size.
 */
package com.alrenex.writeaday

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import com.alrenex.etils.GradientTextViewEtil
import kotlin.math.roundToInt

object SettingsViewHelper {

  /**
   * Defaults are evaluated at each call, so omitted arguments follow the current color and font; a
   * textSize of 16 becomes 21.328 px.
   */
  fun createTextViewForOption(
    context: Context,
    gradientColors: List<Int> = TextColorModel.getCurrentModel().getGradientColors(context),
    typeface: Typeface = FontModel.getCurrentTypeface(context),
    textSize: Int = TextSizeModel.NORMAL.textSize.roundToInt(),
  ): TextView {
    return GradientTextViewEtil(context).apply {
      text = "Aa"
      // textSize is in points but the size is set in pixels: 1 pt = 1.333 px
      setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 1.333f)
      this.typeface = typeface
      setGradientColors(gradientColors)
    }
  }

}
