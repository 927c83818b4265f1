/*
 * Draws an anti-aliased oval filling the view behind its children, shaded by a diagonal linear
 * gradient running from the top-left to the bottom-right corner. setColors stores the colors,
 * derives one stop per color and creates the paint. It builds the shader only if the view already
 * has a size; otherwise onSizeChanged builds it once a size arrives. Until setColors runs, paint
 * is null and only the children are drawn.
 */
package com.alrenex.etils

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import carbon.widget.FrameLayout
import android.content.Context
import com.alrenex.etils.etil.Etil

class GradientCircleEtil @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs) {

  var gradient: LinearGradient? = null
  var gradientColors: List<Int>? = null
  var positions: List<Float>? = null
  var paint: Paint? = null

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    gradientColors?.let {
      val left = 0f
      val top = 0f
      val right = width.toFloat()
      val bottom = height.toFloat()
      val colors: IntArray = it.toIntArray()
      // positions is always set in the same setColors call as gradientColors, so it is non-null
      // here.
      val positions: FloatArray = this.positions!!.toFloatArray()
      val gradient = LinearGradient(left, top, right, bottom, colors, positions, Shader.TileMode.CLAMP)
      this@GradientCircleEtil.gradient = gradient
      paint?.shader = gradient
      invalidate()
    }
  }

  override fun dispatchDraw(canvas: Canvas) {
    paint?.let {
      canvas.drawOval(0f, 0f, width.toFloat(), height.toFloat(), it)
    }
    // The oval is drawn before the children, so they appear on top of it.
    super.dispatchDraw(canvas)
  }

  fun setColors(colors: MutableList<Int>) {
    gradientColors = colors

    val positions = mutableListOf<Float>()
    // Stop i is i/(n-1) before Etil.mapValue, so three colors give 0, 0.5 and 1; a single color
    // gets 0, which avoids dividing by zero.
    colors.forEachIndexed { i, color ->
      val position = i * if (colors.size > 1)  1f / (colors.size - 1) else 0f
      // Restrict the gradient positions to their middle ranges instead of the exact minimum and
      // maximum
      val mappedPosition = Etil.mapValue(position, 0f, 1f, 0.15f, 0.85f)
      positions.add(mappedPosition)
    }
    this.positions = positions

    paint = Paint().apply {
      isAntiAlias = true
    }

    // Before the first layout, width and height are 0, so onSizeChanged builds the shader instead.
    if (width > 0 && height > 0) {
      gradient = LinearGradient(0f, 0f, width.toFloat(), height.toFloat(), colors.toIntArray(), positions.toFloatArray(), Shader.TileMode.CLAMP)
      paint?.shader = gradient
    }

    invalidate()
  }
}
