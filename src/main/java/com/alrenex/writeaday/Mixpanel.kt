package com.alrenex.writeaday

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Product events, with or without a numeric property, logged to Firebase Analytics. */
object Mixpanel {

  @JvmStatic
  fun logEvent(event: String) {
    FirebaseAnalytics.getInstance(WriteadayApplication.sApplicationContext).logEvent(event, null)
  }

  @JvmStatic
  fun logEvent(event: String, propertyName: String, value: Int) {
    FirebaseAnalytics.getInstance(WriteadayApplication.sApplicationContext)
        .logEvent(event, Bundle().apply { putInt(propertyName, value) })
  }
}
