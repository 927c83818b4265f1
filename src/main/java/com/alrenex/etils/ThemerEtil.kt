/*
 * Applies a day, night or dusk theme chosen from shared preferences and colors the system bars to
 * match. activityOnCreate stores the preferences and both lists for getCurrentTheme, sets the
 * theme, and then styles the bars. Calling getCurrentTheme before activityOnCreate throws, because
 * the lateinit fields are still unset. The setThemeTo methods only write the "current_theme"
 * preference, which takes effect when the preference is read again.
 */
package com.alrenex.etils

import android.app.Activity
import android.content.SharedPreferences
import android.os.Build
import android.view.View
import com.alrenex.etils.extensions.attrBool
import com.alrenex.etils.extensions.attrColor
import com.alrenex.etils.extensions.setString

object ThemerEtil {
  lateinit private var sharedPreferences: SharedPreferences
  lateinit private var themeValues: List<String>
  lateinit private var themeResIds: List<Int>

  val dayPrefValue = "day"
  val nightPrefValue = "night"
  val duskPrefValue = "dusk"

  fun activityOnCreate(activity: Activity,
      sharedPreferences: SharedPreferences,
      themeValues: List<String> = listOf(dayPrefValue, nightPrefValue, duskPrefValue),
      overrideThemeResIds : List<Int> = listOf(R.style.DayTheme, R.style.NightTheme, R.style.DuskTheme)) {

    ThemerEtil.sharedPreferences = sharedPreferences
    ThemerEtil.themeValues = themeValues
    themeResIds = overrideThemeResIds

    // The theme is set before the bars are styled because isLightTheme and bgPrimary are read from
    // the activity's current theme.
    activity.setTheme(SettingsThemeControllerEtil.getThemeStyleFromSharedPrefs(
        sharedPreferences,
        themeValues,
        overrideThemeResIds))

    initStatusBar(activity)
    initNavigationBar(activity)
  }

  fun getCurrentTheme(): ThemeEtil {
    return SettingsThemeControllerEtil.getThemeEtilFromSharedPrefs(
        sharedPreferences,
        themeValues,
        themeResIds)
  }

  fun setThemeToDay(sharedPreferences: SharedPreferences) {
    sharedPreferences.setString("current_theme", dayPrefValue)
  }

  fun setThemeToNight(sharedPreferences: SharedPreferences) {
    sharedPreferences.setString("current_theme", nightPrefValue)
  }

  fun setThemeToDusk(sharedPreferences: SharedPreferences) {
    sharedPreferences.setString("current_theme", duskPrefValue)
  }

  fun initNavigationBar(activity: Activity) {
    // Runs only on API 26 and above, and the light navigation flag is only ever added here, never
    // cleared.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (isLightTheme(activity)) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
      }
      activity.window.navigationBarColor = activity.attrColor(R.attr.bgPrimary)
    }
  }

  fun initStatusBar(activity: Activity) {
    if (isLightTheme(activity)) {
      setLightStatusBar(activity)
    }
    // Unlike the navigation bar setup, this runs on every API level.
    activity.window.statusBarColor = activity.attrColor(R.attr.bgPrimary)
  }

  fun isLightTheme(activity: Activity) = activity.attrBool(R.attr.isLightTheme)

  fun setLightStatusBar(activity: Activity) {
    val decorView = activity.window.decorView
    decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
  }
}
