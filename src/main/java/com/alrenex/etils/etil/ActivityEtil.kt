/*
 * Opens the given activity class from an activity, then finishes the calling activity.
 */
package com.alrenex.etils.etil

import android.app.Activity
import android.content.Intent

object ActivityEtil {

  fun launchActivityAndFinish(activity: Activity, activityClass: Class<*>) {
    activity.startActivity(Intent(activity, activityClass))
    activity.finish()
  }
}
