package com.alrenex.writeaday

object Const {
  /** Index into FontModel.values() of the font used until the user picks one. */
  const val DEFAULT_FONT = 0
  const val PREF_MONTH_ONBOARDING_SEEN_TOOLTIP = "pref_month_onboarding_seen_tooltip"
}
