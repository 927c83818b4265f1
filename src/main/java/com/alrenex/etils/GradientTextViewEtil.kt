/*
 * Tints a text view's glyphs with a vertical gradient from top to bottom, with colors spread
 * evenly because no stops are given. setGradientColors applies the shader at once if the view has
 * a height; otherwise onSizeChanged builds it when a size arrives, and later size changes rebuild
 * it for the new height.
 */
package com.alrenex.etils

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class GradientTextViewEtil @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

  private lateinit var linearGradient: LinearGradient
  private var colors: List<Int>? = null

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    colors?.let {
      linearGradient = LinearGradient(
        0f, 0f, // top left
        0f, height.toFloat(), // bottom left
        it.toIntArray(), // colors
        null, // positions
        Shader.TileMode.CLAMP
      )

      paint.shader = linearGradient
    }
  }

  fun setGradientColors(colors: List<Int>) {
    this.colors = colors
    // With no height yet, the shader is left for onSizeChanged.
    if (height > 0) {
      linearGradient = LinearGradient(0f, 0f, 0f, height.toFloat(), colors.toIntArray(), null, Shader.TileMode.CLAMP)
      paint.shader = linearGradient
    }
    invalidate()
  }
}
