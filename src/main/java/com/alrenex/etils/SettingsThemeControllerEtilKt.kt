/*
 * Maps an Int to the ThemeEtil whose value equals it; if none matches, it reports through
 * CrashEtil and returns DAY.
 */
package com.alrenex.etils

import com.alrenex.etils.etil.CrashEtil

const val CURRENT_THEME = "current_theme"

fun Int.getThemeByValue(): ThemeEtil {
  val value = this
  val themeEtil: ThemeEtil? = ThemeEtil.values().find { themeEtil ->
    themeEtil.value == value
  }

  if (themeEtil == null) {
    CrashEtil.logAndShowToast("Theme was not found for this: $value")
    return ThemeEtil.DAY
  } else {
    return themeEtil
  }
}
