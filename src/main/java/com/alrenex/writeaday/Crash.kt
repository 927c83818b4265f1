/*
 * Reports a non-fatal throwable in two places: the Timber error log and Crashlytics, as a recorded
 * exception.
 */
package com.alrenex.writeaday

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Non-fatal errors: logged, and recorded by Crashlytics.
 */
object Crash {

  @JvmStatic
  fun logException(context: Context, throwable: Throwable) {
    Timber.e(throwable)
    FirebaseCrashlytics.getInstance().recordException(throwable)
  }
}
