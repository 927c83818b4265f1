/*
 * Grows or shrinks rectangles about their edges; all functions change the passed rect in place
 * except expandRectByScale, which returns a new Rect.
 */
package com.alrenex.etils.etil

import android.graphics.Rect
import android.graphics.RectF
import kotlin.math.roundToInt

object DrawEtil {

  /**
   * Integer halving: expand = 5 moves each edge by 2, so width and height grow by 4.
   */
  fun expandRect(rect: Rect, expand: Int) {
    rect.left -= expand/2
    rect.top -= expand/2
    rect.bottom += expand/2
    rect.right += expand/2
  }

  /** This will expand the Rect by a certain scale */
  fun expandRectByScale(rect: Rect, scale: Float): Rect {
    val rectWidth = Math.abs(rect.right - rect.left)
    val rectHeight = Math.abs(rect.top - rect.bottom)
    // Each side moves out by half the extra size: width 100, scale 2 moves left 0 to -50 and right
    // 100 to 150; scale below 1 shrinks.
    val x1 = (rect.left - (scale - 1f) / 2f * rectWidth).roundToInt()
    val y1 = (rect.top - (scale - 1f) / 2f * rectHeight).roundToInt()
    val x2 = (rect.right + (scale - 1f) / 2f * rectWidth).roundToInt()
    val y2 = (rect.bottom + (scale - 1f) / 2f * rectHeight).roundToInt()

    return Rect(x1, y1, x2, y2)
  }

  fun expandRectF(rectF: RectF, expand: Float) {
    rectF.left -= expand/2
    rectF.top -= expand/2
    rectF.bottom += expand/2
    rectF.right += expand/2
  }

  /**
   * Every edge moves by the full amount, so width and height change by twice expand.
   */
  fun expandRectEachSide(rect: RectF, expand: Float) {
    rect.left -= expand
    rect.top -= expand
    rect.bottom += expand
    rect.right += expand
  }

  fun constrainRect(rect: RectF, constrain: Float) {
    rect.left += constrain/2
    rect.top += constrain/2
    rect.bottom -= constrain/2
    rect.right -= constrain/2
  }

  fun constrainRectEachSide(rect: RectF, constrain: Float) {
    rect.left += constrain
    rect.top += constrain
    rect.bottom -= constrain
    rect.right -= constrain
  }
}
