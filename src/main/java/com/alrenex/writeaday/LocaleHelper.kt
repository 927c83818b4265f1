/*
 * Returns the device default locale when the language-autodetect preference is on or unset, and
 * English otherwise.
 */
package com.alrenex.writeaday

import java.util.Locale

class LocaleHelper {
  companion object {
    @JvmStatic
    val locale: Locale get() {
      val autodetectLanguage = WriteadayApplication.getSharedPrefsBoolean("pref_autodetect_language_enabled", true)
      return if (autodetectLanguage) Locale.getDefault() else Locale.ENGLISH
    }
  }
}
