/*
 * LinearLayoutManager for RecyclerView that lets a layout pass fail on IndexOutOfBoundsException
 * without crashing.
 */
package com.alrenex.etils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapContentLinearLayoutManager(
  context: Context, orientation: Int, reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

  override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
    try {
      super.onLayoutChildren(recycler, state)
    } catch (e: IndexOutOfBoundsException) {
      // The exception is only printed, and that pass's layout stays as far as it got.
      e.printStackTrace()
    }
  }
}
