/*
 * Shows a one-time onboarding toast for the month view. Whether it has been shown is kept as a
 * boolean in the app's shared preferences.
 */
package com.alrenex.writeaday.month

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Toast

import com.alrenex.etils.etil.Etil
import com.alrenex.etils.extensions.setBoolean
import com.alrenex.etils.extensions.string
import com.alrenex.writeaday.Const
import com.alrenex.writeaday.R
import com.alrenex.writeaday.WriteadayApplication

class MonthNuxHelper(private val context: Context, private val tooltipAnchorView: View) {

  private fun getHasSeenTooltip(): Boolean {
    return WriteadayApplication.sharedPrefs.getBoolean(Const.PREF_MONTH_ONBOARDING_SEEN_TOOLTIP, false)
  }

  private fun setSeenTooltip() {
    WriteadayApplication.sharedPrefs.setBoolean(Const.PREF_MONTH_ONBOARDING_SEEN_TOOLTIP, true)
  }

  private fun showTooltip() {
    // The toast is placed by gravity at the top, centred horizontally, and shown for
    // Toast.LENGTH_LONG.
    Etil.showCustomToast(context, context.string(R.string.month_nux_copy), Toast.LENGTH_LONG, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
  }

  fun maybeShowMonthTooltip() {
    if (!getHasSeenTooltip()) {
      // The flag is written before the toast is shown, so later calls never show it again.
      setSeenTooltip()
      showTooltip()
    }
  }
}
