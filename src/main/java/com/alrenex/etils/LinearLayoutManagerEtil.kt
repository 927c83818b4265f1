/*
 * A LinearLayoutManager that gives RecyclerView a fixed amount of extra layout space, so items
 * just outside the viewport are laid out ahead of time.
 */
package com.alrenex.etils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LinearLayoutManagerEtil(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean,
    private val extraLayoutSpaceHorizontal: Int = 0,
    private val extraLayoutSpaceVertical: Int = 0): LinearLayoutManager(context, orientation, reverseLayout) {

  /**
   * RecyclerView reads index 0 as space at the start side and index 1 as space at the end side.
   * Zero or negative values leave that slot as passed in, so (0, 500) sets only index 1.
   */
  override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
    if (extraLayoutSpaceHorizontal > 0) {
      extraLayoutSpace[0] = extraLayoutSpaceHorizontal
    }

    if (extraLayoutSpaceVertical > 0) {
      extraLayoutSpace[1] = extraLayoutSpaceVertical
    }
  }

}
