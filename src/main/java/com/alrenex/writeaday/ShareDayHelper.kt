/*
 * Runs the share-day flow for a screen. A click on the share button logs analytics and shows a
 * one-time onboarding dialog. On the options container's next queued message, it opens a dialog of
 * export choices and places the container just above the share button. Each choice is passed to
 * the Listener, which does the actual sharing.
 */
package com.alrenex.writeaday

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import com.alrenex.etils.etil.DialogEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.etils.extensions.dimen
import com.alrenex.etils.extensions.layoutInflater
import com.alrenex.etils.extensions.string

class ShareDayHelper(
    private val context: Context,
    private val shareImageOptionsContainer: ViewGroup,
    private val shareDayButton: View,
    private val isCurrentThemeDefault: Boolean,
    private val listener: Listener,
) {

  interface Listener {
    fun shareDayImageOptionSummary()
    fun shareDayImageOptionComplete()
    fun shareTextClicked()
  }

  private fun displayDayExportOptionsDialog() {
    val builder: AlertDialog.Builder
    // The default app theme gets the light AppCompat alert style; any other theme uses the
    // context's own dialog style.
    if (isCurrentThemeDefault) {
      builder = AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
    } else {
      builder = AlertDialog.Builder(context)
    }
    val dialogLayout = context.layoutInflater.inflate(R.layout.dialog_export_day, null)
    builder.setView(dialogLayout)

    val alertDialog: AlertDialog = builder.create()
    alertDialog.show()

    // These lookups come after show() because the dialog builds its content view while being
    // shown; before that they could return null and the !! would throw.
    val singleEntryContainer = alertDialog.findViewById<LinearLayout>(R.id.singleEntryContainer)!!
    val completeEntryContainer = alertDialog.findViewById<LinearLayout>(R.id.completeEntryContainer)!!
    val copyTextContainer = alertDialog.findViewById<LinearLayout>(R.id.copyTextContainer)!!

    singleEntryContainer.setOnClickListener {
      VibrationEtil.vibrate(context, VibrationEtil.NORMAL)
      Analytics.track(context, "share_day_single_entry_click")
      listener.shareDayImageOptionSummary()
      alertDialog.dismiss()
    }
    completeEntryContainer.setOnClickListener {
      VibrationEtil.vibrate(context, VibrationEtil.NORMAL)
      Analytics.track(context, "share_day_complete_entry_click")
      listener.shareDayImageOptionComplete()
      alertDialog.dismiss()
    }
    copyTextContainer.setOnClickListener {
      VibrationEtil.vibrate(context, VibrationEtil.NORMAL)
      Analytics.track(context, "share_day_copy_text_click")
      listener.shareTextClicked()
      // Copying text counts as finished once the listener returns, so its completion event is
      // logged right after the call.
      Analytics.track(context, "share_text_completed")
      alertDialog.dismiss()
    }
  }

  private fun maybeShowOnboarding() {
    val sharedPrefs = WriteadayApplication.sharedPrefs
    val hasOnboardingBeenShown = sharedPrefs.getBoolean("pref_onboarding_share_day_shown", false)
    if (!hasOnboardingBeenShown) {
      DialogEtil.showCustomDialog(
          context,
          context.string(R.string.onboarding_share_day_title),
          context.string(R.string.onboarding_share_day_description)
      )
      // The flag is saved as soon as the dialog is shown, so later clicks skip onboarding.
      sharedPrefs.edit().apply {
        putBoolean("pref_onboarding_share_day_shown", true)
        apply()
      }
    }
  }

  private fun showShareDayOptions() {
    // Cancelling first lets a repeated call restart the fade from fully transparent.
    shareImageOptionsContainer.animate().cancel()

    shareImageOptionsContainer.visibility = View.VISIBLE
    shareImageOptionsContainer.alpha = 0f
    shareImageOptionsContainer.animate().alpha(1.0f).setDuration(300L)
  }

  fun handleShareButtonClick() {
    Analytics.track(context, "share_day_button_click")
    maybeShowOnboarding()
    // Queue it
    shareImageOptionsContainer.post {
      displayDayExportOptionsDialog()

      for (i in 0 until shareImageOptionsContainer.childCount) {
        val view = shareImageOptionsContainer.getChildAt(i)
        ViewCompat.setElevation(view, Etil.dpToPx(2).toFloat())
      }

      val yOffset = Etil.dpToPx(90)
      val shareDayOptionsContainerWidth = context.dimen(R.dimen.share_image_option_row_width)
      // Zero specs are UNSPECIFIED, so measuredHeight is the container's natural content height,
      // used for y below.
      shareImageOptionsContainer.measure(0, 0)

      // With the button at x=900 and 100 wide and a 600 px container, x becomes 400, so both right
      // edges sit at 1000.
      val shareImageButtonLocation = IntArray(2)
      shareDayButton.getLocationInWindow(shareImageButtonLocation)

      // Place the options right-aligned with the share button, above it
      shareImageOptionsContainer.x = (
          shareImageButtonLocation.get(0) -
          shareDayOptionsContainerWidth +
          shareDayButton.width).toFloat()

      // With the button top at 1500, a container height of 200, a button height of 100 and a
      // yOffset of 270, y is 930, which leaves 370 px between the container's bottom and the
      // button's top.
      shareImageOptionsContainer.y = (shareImageButtonLocation.get(1) -
                                          shareImageOptionsContainer.measuredHeight - shareDayButton.height -
                                          yOffset).toFloat()

      Analytics.track(context, "share_image_button_click")
    }
  }
}
