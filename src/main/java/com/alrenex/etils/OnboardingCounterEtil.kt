/*
 * Counts in SharedPreferences how many times an onboarding item has run and tells the callback
 * whether it is still within maxNumTimes; reset puts the count back to 0.
 */
package com.alrenex.etils

import android.content.SharedPreferences
import com.alrenex.etils.extensions.setInt

object OnboardingCounterEtil {
  fun reset(sharedPreferences: SharedPreferences, item: OnboardingCounterItem) {
    sharedPreferences.setInt(item.uniquePrefKey, 0)
  }

  fun runNumTimes(
    sharedPreferences: SharedPreferences,
    item: OnboardingCounterItem,
    callback: OnboardingCounterCallback
  ) {
    val prefKey = item.uniquePrefKey
    val maxNumTimes = item.maxNumTimes
    val numTimesRan = sharedPreferences.getInt(prefKey, 0)
    // With maxNumTimes 2, the first two calls store 1 and then 2 and pass true; later calls pass
    // false without writing.
    if (numTimesRan < maxNumTimes) {
      sharedPreferences.setInt(prefKey, numTimesRan + 1)
      callback.invoke(true)
    } else {
      callback.invoke(false)
    }
  }

  fun interface OnboardingCounterCallback {
    operator fun invoke(isFirstTime: Boolean)
  }

  class OnboardingCounterItem(
    val uniquePrefKey: String,
    val maxNumTimes: Int
  )

}
