package com.alrenex.writeaday.entry

import android.content.Context
import android.graphics.drawable.Drawable
import com.alrenex.etils.etil.DrawableEtil
import com.alrenex.writeaday.DayThemeHelper

object EntryColorHelper {

  /**
   * One gradient per day of the week (0 = Monday), from the day's colour to the next day's, as the
   * entries of a day go from one to the other.
   */
  fun getDayGradientDrawables(context: Context): List<Drawable> {
    val colors = DayThemeHelper.getWeekColors(context)
    return (0..6).map { DrawableEtil.getLinearGradientDrawable(colors[it], colors[it + 1]) }
  }
}
