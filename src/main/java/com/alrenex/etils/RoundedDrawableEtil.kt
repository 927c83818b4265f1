/*
 * A solid-color drawable with rounded corners, built from a color and one radius.
 */
package com.alrenex.etils

import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

class RoundedDrawableEtil(
   @ColorInt color: Int,
   // Takes precedence over cornerRadiusFloat when both are given
   cornerRadiusInt: Int? = null,
   cornerRadiusFloat: Float? = null
) : GradientDrawable() {

  init {
    setColor(color)
    // The Int radius wins: 8 and 4.5f give 8.0f. With both null, the !! throws.
    val radius: Float = cornerRadiusInt?.toFloat() ?: cornerRadiusFloat!!
    cornerRadius = radius
  }

}
