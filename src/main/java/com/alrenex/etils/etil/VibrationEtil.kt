/*
 * Triggers short device vibrations, one way through the view's haptic feedback, which is forced on
 * even when the system setting disables it, and two ways through the Vibrator service, which use a
 * NotificationHelper effect on API 26 and later.
 */
package com.alrenex.etils.etil

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.view.HapticFeedbackConstants
import android.view.View

import app.compat.NotificationHelper

object VibrationEtil {

  const val NORMAL = 4
  const val LIGHT = 2

  @JvmStatic fun vibrate(v: View) {
    v.isHapticFeedbackEnabled = true
    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
  }

  @JvmStatic fun vibrate(context: Context, length: Int = NORMAL) {
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      vibrator.vibrate(NotificationHelper.createDefaultOneShotVibration(length.toLong()))
    } else {
      vibrator.vibrate(length.toLong())
    }
  }

  /**
   * Unlike the Int overload, below API 26 this does nothing, and amplitude only reaches the effect
   * built for newer versions.
   */
  fun vibrate(context: Context, numMillis: Long, amplitude: Int = 125) {
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      vibrator.vibrate(NotificationHelper.createOneShotVibration(amplitude, numMillis))
    }
  }
}
