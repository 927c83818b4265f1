package com.alrenex.etils.etil

import android.content.res.Resources
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Convert dp to pixels most useful for dynamically created views programmatically  */
val Int.dpToPx: Int
  get() {
    // System resources give the device density without needing a Context. Example: at density
    // 2.75, 10.dpToPx is 27.5 truncated to 27.
    val metrics = Resources.getSystem().displayMetrics
    val px = this * metrics.density
    return px.toInt()
  }

val Float.dpToPx: Float
  get() {
    val metrics = Resources.getSystem().displayMetrics
    return this * metrics.density
  }

val Int.pxToDp: Int
  get() {
    val metrics = Resources.getSystem().displayMetrics
    // Truncates toward zero, so small pixel values can become 0.
    val dp = this / metrics.density
    return dp.toInt()
  }
val Float.pxToDp: Float
  get() {
    val metrics = Resources.getSystem().displayMetrics
    return this / metrics.density
  }

fun RecyclerView.isScrolledToTop(): Boolean {
  // Throws ClassCastException unless the layout manager is a LinearLayoutManager or a subclass of
  // it.
  val manager = this.layoutManager as LinearLayoutManager
  return if (manager.findFirstVisibleItemPosition() == 0) {
    // Could be deeper (e.g. 100s of pixels down) so it's really the first element and nothing above
    val firstView = manager.findViewByPosition(0)
    val top = firstView?.top
    val firstViewMarginTopPx: Int? = firstView?.let { (it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0 }
    // If position 0 has no view, both sides are null and this returns true.
    top == firstViewMarginTopPx
  } else false
}
