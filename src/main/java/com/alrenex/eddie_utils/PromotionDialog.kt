package com.alrenex.eddie_utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.alrenex.eddie_utils.etil.DialogEtil
import com.alrenex.eddie_utils.etil.Etil

/**
 *  A simple 'promotion dialog' with an image, title, and description. The function caller
 *  can choose how many times the dialog is shown by providing SharedPreferences.
 *
 *  Use is as follows:
 *  - maxTimesToShow: By default, provide 1 if this is a message you want to show to the user once.
 *  - For numTimesShownPrefKey, it's really important to provide the correct one because if it's shared
 *      with another place within the app, unexpected behaviour of when the dialog is shown will occur.
 *      Please be as unique as your SharedPreferences names can be, for example:
 *      "promotion_dialog_story_count" or "promotion_dialog_daily_reminders" etc.
 *  - If `show()` returns false, you should stop any dataloading etc. since the dialog will not
 *      be shown.
 */
class PromotionDialog(
    private val c: Context,
    private val logo: Drawable,
    private val logoSizeOverride: Int?,
    private val title: String,
    private val description: String,
    private val positiveButtonInfo: ButtonInfo,
    private val negativeButtonInfo: ButtonInfo,
    private val maxTimesToShow: Int,
    private val sharedPreferences: SharedPreferences,
    private val numTimesShownPrefKey: String,
) {

  private val dialog: AlertDialog

  init {

    val dialogBuilder = DialogEtil.getCustomDialogBuilder(c, title, description)
    val view = c.layoutInflater().inflate(R.layout.promotion_dialog, null)
    dialogBuilder.setView(view)

    logo.run {
      val logoImageView = view.findViewById<ImageView>(R.id.promotion_dialog_logo).apply {
        setImageDrawable(logo)
        layoutParams.width = logoSizeOverride ?: Etil.dpToPx(70)
        layoutParams.height = logoSizeOverride ?: Etil.dpToPx(70)
      }
    }

    view.findViewById<TextView>(R.id.promotion_dialog_title).apply {
      text = title
    }

    view.findViewById<TextView>(R.id.promotion_dialog_description).apply {
      text = description
    }

    dialogBuilder.setPositiveButton(positiveButtonInfo.text) { dialogInterface, _ ->
      positiveButtonInfo.buttonClick?.run()
      positiveButtonInfo.buttonClickLogging.run()
    }
    dialogBuilder.setNegativeButton(negativeButtonInfo.text) { dialogInterface, _ ->
      negativeButtonInfo.buttonClick?.run()
      negativeButtonInfo.buttonClickLogging.run()
    }
    dialogBuilder.setOnCancelListener {
      negativeButtonInfo.buttonClick?.run()
      negativeButtonInfo.buttonClickLogging.run()
    }

    dialog = dialogBuilder.create()
  }

  fun Context.layoutInflater(): LayoutInflater = LayoutInflater.from(this)

  fun show(): Boolean {
    val timesShown = sharedPreferences.getInt(numTimesShownPrefKey, 0)
    if (timesShown < maxTimesToShow) {
      dialog.show()
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveButtonInfo.textColor)
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(negativeButtonInfo.textColor)

      sharedPreferences.run {
        edit().apply {
          putInt(numTimesShownPrefKey, timesShown + 1)
          apply()
        }
      }
      return true
    }
    return false
  }

  data class ButtonInfo(
      val text: String,
      val textColor: Int,
      val buttonClick: Runnable?,
      val buttonClickLogging: Runnable,
  )

}
