/*
 * Mirrors non-empty messages to Logger and Crashlytics, adding a toast in debug builds. Call init
 * first, because the logging paths read the lateinit fields it sets.
 */
package com.alrenex.eddie_utils.etil

import android.content.Context
import android.text.TextUtils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DatabaseError

import m.a.Logger

/**
 * * Integrated with both Crashlytics and Logger
 *   * Every [log] that is called here gets mirrored to Crashlytics
 */
class CrashEtil {
  companion object {
    private lateinit var sApplicationContext: Context
    private lateinit var sFirebaseCrashlytics: FirebaseCrashlytics
    /**
     * Defaults to false, so toasts stay off until init passes true.
     */
    private var sIsBuildConfigDebug: Boolean = false

    @JvmStatic
    fun init(applicationContext: Context, firebaseCrashlytics: FirebaseCrashlytics, isBuildConfigDebug: Boolean) {
      sApplicationContext = applicationContext
      sFirebaseCrashlytics = firebaseCrashlytics
      sIsBuildConfigDebug = isBuildConfigDebug
    }

    @JvmStatic
    fun log(string: String?) {
      if (TextUtils.isEmpty(string)) return
      Logger.log(string)
      // isEmpty is true for null, so string is non-null by this point.
      sFirebaseCrashlytics.log(string!!)
    }

    @JvmStatic
    fun logAndShowToast(string: String?) {
      if (TextUtils.isEmpty(string)) return
      log(string)
      if (sIsBuildConfigDebug) {
        Etil.showToast(sApplicationContext, string)
      }
    }

    @JvmStatic
    fun logAndShowToast(e: Exception?): Boolean {
      if (e == null) return false
      // A null message skips logging and the toast, yet the stack trace still prints and true is
      // returned.
      e.message?.let { logAndShowToast(it) }
      e.printStackTrace()
      return true
    }

    @JvmStatic
    fun logAndShowToast(e: DatabaseError?): Boolean {
      // Null gives false; otherwise the converted exception goes through the Exception overload.
      return e != null && logAndShowToast(e.toException())
    }
  }
}
