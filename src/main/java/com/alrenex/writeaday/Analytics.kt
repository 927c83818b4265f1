/*
 * Logs named events to Firebase Analytics, either with no parameters or with one string under the
 * standard value parameter; each call fetches the Firebase instance for the given context.
 */
package com.alrenex.writeaday

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's events, logged to Firebase Analytics.
 */
object Analytics {

  @JvmStatic
  fun track(context: Context, event: String) {
    FirebaseAnalytics.getInstance(context).logEvent(event, null)
  }

  @JvmStatic
  fun track(context: Context, event: String, value: String) {
    FirebaseAnalytics.getInstance(context).logEvent(event, Bundle().apply {
      putString(FirebaseAnalytics.Param.VALUE, value)
    })
  }
}
