/*
 * Draws customText along a circle centered in the view, with the canvas turned by rotationDegrees.
 * The paint, radius and path are getters rebuilt on each access, so new values for the custom
 * properties take effect at the next draw. Neither the setters nor setValues request a redraw; the
 * view shows new values only once it is invalidated.
 */
package com.alrenex.etils.eui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs

class TextOnPathView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : View(context, attrs) {

  private val centerX: Float
    get() = width / 2f
  private val centerY: Float
    get() = height / 2f
  private val textPaint: Paint
    get() {
      val paint = Paint()
      customTextSize?.let {
        paint.textSize = it
      }
      paint.textAlign = Paint.Align.CENTER
      paint.letterSpacing = customLetterSpacing
      paint.typeface = customTypeface
      customTextColor?.let {
        paint.color = it
      }
      return paint
    }
  /**
   * Half the width minus the text's line height keeps the glyphs inside the view: width 200,
   * ascent -30 and descent 8 give 100 - 38 = 62. Height is ignored.
   */
  private val circleRadius: Float
    get() = (width / 2f) - abs(textPaint.ascent() - textPaint.descent())
  private val path: Path
    get() {
      val path = Path()
      path.addCircle(centerX, centerY, circleRadius, Path.Direction.CW)
      return path
    }

  var customText: String? = null
  var customTextSize: Float? = null
  var customLetterSpacing = 0f
  var customTypeface: Typeface? = null
  var customTextColor: Int? = null
  var rotationDegrees = 0f

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // Rotating about the center turns the whole ring of text.
    canvas.rotate(rotationDegrees, centerX, centerY)
    customText?.let {
      canvas.drawTextOnPath(it, path, 0f, 0f, textPaint)
    }
  }

  /**
   * Every field is overwritten, so an omitted argument resets that field to its default instead of
   * keeping its current value.
   */
  fun setValues(
    customText: String,
    customTextColor: Int = Color.BLACK,
    customTextSize: Float? = null,
    customLetterSpacing: Float = -0.1f,
    customTypeface: Typeface? = null,
    rotationDegrees: Float = 0f
  ) {
    this.customText = customText
    this.customTextColor = customTextColor
    this.customTextSize = customTextSize
    this.customLetterSpacing = customLetterSpacing
    this.customTypeface = customTypeface
    this.rotationDegrees = rotationDegrees
  }

}
