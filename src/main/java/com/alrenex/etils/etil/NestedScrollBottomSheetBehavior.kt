package com.alrenex.etils.etil

import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Intercepts touch events on the bottom sheet only where the default behavior would
 */
class NestedScrollBottomSheetBehavior : BottomSheetBehavior<View>() {
  override fun onInterceptTouchEvent(
      parent: CoordinatorLayout,
      child: View,
      event: MotionEvent
  ): Boolean {
    // Defer to the default handling so child views still receive clicks and nested scrolls.
    return super.onInterceptTouchEvent(parent, child, event)
  }
}
