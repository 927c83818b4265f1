package com.alrenex.writeaday

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import com.alrenex.etils.GradientTextViewEtil
import mathutils.MathUtils

object SettingsViewHelper {

  /**
   * Defaults are evaluated on every call, so they follow the currently saved color and font.
   */
  fun createTextViewForOption(
    context: Context,
    gradientColors: List<Int> = TextColorModel.getCurrentModel().getGradientColors(context),
    typeface: Typeface = FontModel.getCurrentTypeface(context),
    textSize: Int = MathUtils.toInt(TextSizeModel.NORMAL.textSize),
  ): TextView {
    return GradientTextViewEtil(context).apply {
      text = "Aa"
      // textSize is in points but the size is set in pixels: 1 pt = 1.333 px
      setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 1.333f)
      this.typeface = typeface
      this.gradientColors = gradientColors
    }
  }

}
