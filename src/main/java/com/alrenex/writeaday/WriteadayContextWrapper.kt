/*
 * Gives a context whose resources resolve in a chosen locale, built from a copy of the base
 * configuration.
 */
package com.alrenex.writeaday

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.util.Locale

class WriteadayContextWrapper(base: Context) : ContextWrapper(base) {

  companion object {
    /**
     * A context whose resources resolve in the given locale.
     */
    @JvmStatic
    fun wrap(context: Context, locale: Locale): Context {
      // Copying keeps the base context's own configuration unchanged.
      val configuration = Configuration(context.resources.configuration)
      configuration.setLocale(locale)
      return WriteadayContextWrapper(context.createConfigurationContext(configuration))
    }
  }
}
