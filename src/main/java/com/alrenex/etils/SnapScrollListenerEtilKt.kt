/*
 * Returns NO_POSITION when the RecyclerView has no layout manager or the helper finds no snap
 * view; otherwise it returns that view's adapter position.
 */
package com.alrenex.etils

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Calculates Snap Position.
 */
fun SnapHelper.getSnapPosition(recyclerView: RecyclerView): Int {
  val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
  val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
  return layoutManager.getPosition(snapView)
}
