/*
 * Logs each fling that a GestureDetector reports, then uses the default handling.
 */
package com.alrenex.etils

import android.view.GestureDetector
import android.view.MotionEvent
import timber.log.Timber

internal class FlingGestureDetector: GestureDetector.SimpleOnGestureListener() {

  /**
   * Returning true claims the gesture; otherwise onFling would not be delivered.
   */
  override fun onDown(e: MotionEvent) = true

  override fun onFling(
    e1: MotionEvent,
    e2: MotionEvent,
    velocityX: Float,
    velocityY: Float
  ): Boolean {
    Timber.d("onFling")
    return super.onFling(e1, e2, velocityX, velocityY)
  }
}
