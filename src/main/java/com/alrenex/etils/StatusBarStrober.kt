/*
 * Pulses the activity's status bar between startColor and endColor. Each main-thread tick moves
 * progress by progressStep, blends the two colors and posts itself again after
 * refreshIntervalMillis.
 */
package com.alrenex.etils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alrenex.etils.etil.ColorEtil

class StatusBarStrober(private val activity: Activity,
                       val startColor: Int,
                       val endColor: Int,
                       private var progressStep: Float = 0.05f,
                       private var refreshIntervalMillis: Long = 100) {

  var progress = 0f
  private val handler = Handler(Looper.getMainLooper())

  private val statusBarRunnable = Runnable { statusBarRunnableImpl() }

  private fun statusBarRunnableImpl() {
    // Returning without posting again ends the loop once the activity is going away.
    if (activity.isFinishing || activity.isDestroyed) {
      return
    }
    progress += progressStep
    // Once progress passes 1 or drops below 0, the step's sign flips, so the next tick heads back
    // toward the range.
    if (progress !in 0f..1f) {
      progressStep = -progressStep
    }

    val intermediateColor = ColorEtil.getIntermediateColor(startColor, endColor, progress)
    StatusNavigationBarEtil.setStatusBarColor(activity, intermediateColor, false)

    // Loop
    handler.postDelayed(statusBarRunnable, refreshIntervalMillis)
  }

  fun start() {
    handler.postDelayed(statusBarRunnable, refreshIntervalMillis)
  }

}
