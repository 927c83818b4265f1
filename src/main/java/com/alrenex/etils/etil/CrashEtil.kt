/*
 * Sends error messages to Timber and to a Firebase Crashlytics instance, and shows them as toasts
 * only in debug builds. init must run first, because the lateinit fields it sets are read by every
 * log path.
 */
package com.alrenex.etils.etil

import android.content.Context
import android.text.TextUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DatabaseError
import timber.log.Timber

class CrashEtil {
  companion object {
    private var isDebugBuild: Boolean = false
    private lateinit var sFirebaseCrashlytics: FirebaseCrashlytics
    private lateinit var sApplicationContext: Context

    // def init
    @JvmStatic
    fun init(applicationContext: Context, firebaseCrashlytics: FirebaseCrashlytics, isDebugBuild: Boolean) {
      sApplicationContext = applicationContext
      sFirebaseCrashlytics = firebaseCrashlytics
      Companion.isDebugBuild = isDebugBuild
    }

    // def log
    @JvmStatic
    fun log(message: String?) {
      // Null or empty messages are dropped before reaching either logger.
      if (TextUtils.isEmpty(message)) return
      Timber.e(message)
      sFirebaseCrashlytics.log(message!!)
    }

    // def logAndShowToast + overloads
    @JvmStatic
    fun logAndShowToast(databaseError: DatabaseError?): Boolean {
      // A null error returns false; otherwise the exception overload decides the result.
      return if (databaseError != null) {
        logAndShowToast(databaseError.toException())
      } else false
    }

    @JvmStatic
    fun logAndShowToast(exception: Exception?): Boolean {
      // Returns true for any non-null exception; if it has no message, only the stack trace is
      // printed.
      if (exception == null) return false
      exception.message?.let { logAndShowToast(it) }
      exception.printStackTrace()
      return true
    }

    @JvmStatic
    fun logAndShowToast(message: String?) {
      if (TextUtils.isEmpty(message)) return
      log(message)
      if (isDebugBuild) {
        Etil.showToast(sApplicationContext, message)
      }
    }

  }
}
