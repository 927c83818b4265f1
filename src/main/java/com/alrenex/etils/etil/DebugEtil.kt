/*
 * Draws small red debug squares into a view's overlay and formats a map as one line of "(key =
 * value)" groups.
 */
package com.alrenex.etils.etil

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.ColorDrawable
import android.view.ViewOverlay

object DebugEtil {

  // def drawPoint
  fun drawPoint(overlay: ViewOverlay, point: PointF) {
    val debugDrawingColor = Color.RED
    // The square extends this far on each side of the point, so it is twice this size across.
    val debugDrawingSize = 3.dpToPx
    val drawable = ColorDrawable(debugDrawingColor)
    drawable.setBounds(
        (point.x - debugDrawingSize).toInt(), (point.y - debugDrawingSize).toInt(),
        (point.x + debugDrawingSize).toInt(), (point.y + debugDrawingSize).toInt())
    // Overlay drawables are drawn above the view without layout and stay until they are removed.
    overlay.add(drawable)
  }

}

// Joins the map's entries as "(key = value)" groups separated by spaces
fun getLongDebugString(map: Map<String, Any>): String {
  val builder = StringBuilder()
  for ((key, value) in map) {
    builder.append("($key = $value) ")
  }
  // Removes the trailing space, so {a=1, b=2} gives "(a = 1) (b = 2)", and an empty map gives "".
  if (builder.length > 0) {
    builder.deleteCharAt(builder.lastIndex)
  }
  return builder.toString()
}
