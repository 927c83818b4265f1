package com.alrenex.etils.eui

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView whose image is drawn in one colour, set by setCustomColor.
 */
open class ColorImageView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

  /**
   * Tints the image shown now and any set later. A fully transparent colour leaves the image as it
   * is (SRC_ATOP), as in ColorEtil.applyColorFilter.
   */
  fun setCustomColor(color: Int) {
    setColorFilter(color, if (color == 0) PorterDuff.Mode.SRC_ATOP else PorterDuff.Mode.SRC_IN)
  }
}
