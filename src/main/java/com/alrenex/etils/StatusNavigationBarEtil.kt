/*
 * Sets the status or navigation bar color on an activity's window and can add the matching
 * light-bar flag.
 */
package com.alrenex.etils

import android.app.Activity
import android.os.Build
import android.view.View

object StatusNavigationBarEtil {

  fun setNavigationBarColor(activity: Activity, navigationBarColor: Int, isLightNavigationBar: Boolean) {
    // Below API 26 the call does nothing, so neither the flag nor the color changes.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

    val decorView = activity.window.decorView
    decorView.systemUiVisibility = if (isLightNavigationBar) {
      decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    } else {
      decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
    }
    activity.window.navigationBarColor = navigationBarColor
  }

  fun setStatusBarColor(activity: Activity, statusBarColor: Int, isLightStatusBar: Boolean) {
    // With false, an existing light status flag is left as it was rather than cleared.
    if (isLightStatusBar) {
      ThemerEtil.setLightStatusBar(activity)
    }
    activity.window.statusBarColor = statusBarColor
  }
}
