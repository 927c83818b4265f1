package com.alrenex.writeaday.settings

import com.alrenex.writeaday.DayThemeHelper
import com.alrenex.writeaday.SettingsHelper
import com.alrenex.writeaday.WriteadayApplication
import org.junit.rules.ExternalResource

/**
 * SettingsHelper and DayThemeHelper keep the preferences of the application that first touched
 * them, while each test gets an application of its own. This has the app use that one preferences
 * object, as in a real process, and clears what the test chose so that later tests start afresh.
 */
class OneSharedPreferencesRule : ExternalResource() {

  override fun before() {
    WriteadayApplication.sharedPrefs = SettingsHelper.sharedPreferences
    clear()
  }

  override fun after() = clear()

  private fun clear() {
    SettingsHelper.sharedPreferences.edit().clear().commit()
    DayThemeHelper.sharedPreferences.edit().clear().commit()
  }
}
