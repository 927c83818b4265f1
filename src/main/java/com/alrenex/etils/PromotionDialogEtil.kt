/*
 * Builds one AlertDialog in init from a binding that shows a logo, a title and a description. Its
 * positive and negative buttons each run an optional click action and then a logging action.
 * show() reads a counter from SharedPreferences under numTimesShownPrefKey and shows the prebuilt
 * dialog only while that counter is below maxTimesToShow. It then colors both buttons and stores
 * the counter plus one, so the counter tracks displays, not clicks.
 */
package com.alrenex.etils

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.alrenex.etils.databinding.PromotionDialogBinding
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.extensions.layoutInflater

/**
 * Promotion dialog that is shown at most [maxTimesToShow] times
 */
class PromotionDialogEtil(
  private val context: Context,
  private val logo: Drawable,
  private val logoSizeOverride: Int?,
  private val title: String,
  private val description: String,
  private val positiveButtonInfo: ButtonInfo,
  private val negativeButtonInfo: ButtonInfo,
  private val maxTimesToShow: Int,
  private val sharedPreferences: SharedPreferences,
  private val numTimesShownPrefKey: String
) {

  /**
   * Created once in init and reused, so every show() call displays the same dialog instance.
   */
  private val dialog: AlertDialog

  /**
   * buttonClick may be null, but buttonClickLogging always runs, and it runs after buttonClick.
   */
  data class ButtonInfo(
    val text: String,
    val textColor: Int,
    val buttonClick: Runnable?,
    val buttonClickLogging: Runnable,
  )

  init {
    val builder = AlertDialog.Builder(context, R.style.DefaultDialogTheme)

    val binding = PromotionDialogBinding.inflate(context.layoutInflater)
    val rootDialogView: View = binding.root
    builder.setView(rootDialogView)

    binding.promotionDialogLogo.setImageDrawable(logo)
    /**
     * Without an override the logo is a 70dp square. The override is in pixels and sets both the
     * width and the height.
     */
    binding.promotionDialogLogo.layoutParams.width = logoSizeOverride ?: Etil.dpToPx(70)
    binding.promotionDialogLogo.layoutParams.height = logoSizeOverride ?: Etil.dpToPx(70)
    binding.promotionDialogTitle.text = title
    binding.promotionDialogDescription.text = description

    builder.setPositiveButton(positiveButtonInfo.text, object : DialogInterface.OnClickListener {
      override fun onClick(di: DialogInterface, i: Int) {
        positiveButtonInfo.buttonClick?.run()
        positiveButtonInfo.buttonClickLogging.run()
      }
    })
    builder.setNegativeButton(negativeButtonInfo.text, object : DialogInterface.OnClickListener {
      override fun onClick(di: DialogInterface, i: Int) {
        negativeButtonInfo.buttonClick?.run()
        negativeButtonInfo.buttonClickLogging.run()
      }
    })
    /**
     * Cancelling, for example with back, runs the negative callbacks, so it is treated like
     * pressing the negative button.
     */
    builder.setOnCancelListener { dialogInterface: DialogInterface? ->
      negativeButtonInfo.buttonClick?.run()
      negativeButtonInfo.buttonClickLogging.run()
    }

    dialog = builder.create()
  }

  fun Context.layoutInflater(): LayoutInflater {
    return LayoutInflater.from(this)
  }

  /** Returns whether the user actually saw it */
  fun show(): Boolean {
    // A missing key reads as 0. With maxTimesToShow 3, counts 0, 1 and 2 show the dialog and count
    // 3 returns false; a limit of 0 or less never shows it.
    val numTimesShown = sharedPreferences.getInt(numTimesShownPrefKey, 0)
    if (numTimesShown < maxTimesToShow) {
      // Show the dialog
      dialog.show()
      // getButton returns the buttons only once the dialog has been shown, so the colors are set
      // after show().
      val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
      positiveButton.setTextColor(positiveButtonInfo.textColor)

      val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
      negativeButton.setTextColor(negativeButtonInfo.textColor)

      // Remember that we just showed the user the dialog
      val editor = sharedPreferences.edit()
      editor.putInt(numTimesShownPrefKey, numTimesShown + 1)
      // apply writes in the background, but the in-memory value changes at once, so an immediate
      // second show() sees the new count.
      editor.apply()
      return true
    } else {
      // Don't pester the user anymore!
      return false
    }
  }

}
