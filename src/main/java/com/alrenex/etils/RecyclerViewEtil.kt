package com.alrenex.etils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Returns the viewholder under the given point, if any */
fun RecyclerView.findViewHolderUnder(x: Float, y: Float): RecyclerView.ViewHolder? {
  val child = findChildViewUnder(x, y)
  // Null when no child is under the point.
  return child?.let { findContainingViewHolder(child) }
}
