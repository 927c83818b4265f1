package com.alrenex.etils.etil

import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Intercepts every touch event that reaches the bottom sheet
 */
class NestedScrollBottomSheetBehavior : BottomSheetBehavior<View>() {
  override fun onInterceptTouchEvent(
      parent: CoordinatorLayout,
      child: View,
      event: MotionEvent
  ): Boolean {
    // Returning true for every event sends all touches on the sheet to this behavior instead of
    // the child views.
    return true
  }
}
