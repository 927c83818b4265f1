package com.alrenex.writeaday.sparkline

import android.graphics.drawable.GradientDrawable
import android.view.View

/** The month view's sparklines: one small bar (layout sparkline_view) per entry of a day. */
object OldSparklineHelper {

  /** Paints the bar in the entry's colour; its own copy of the shape, so other bars keep theirs. */
  fun setSparklineColor(view: View, color: Int) {
    (view.background.mutate() as GradientDrawable).setColor(color)
  }
}
