/*
 * Builds and shows themed AlertDialogs: one with a title, description, optional image and up to
 * two custom buttons, and one with a single text input. Both inflate a view binding into a builder
 * styled with R.style.DefaultDialogTheme and paint the views from a theme object whose unset
 * colors derive from its foreground color. The first returns a dialog that is already on screen
 * and closes it shortly after a button callback runs. The second reports the typed text through
 * DialogEtilListener when OK is pressed, and colors its window and buttons only once the dialog is
 * shown.
 */
package com.alrenex.etils.etil

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.alrenex.etils.R
import com.alrenex.etils.databinding.DialogCustomBinding
import com.alrenex.etils.databinding.DialogCustomInputBinding
import com.alrenex.etils.extensions.layoutInflater
import com.alrenex.etils.setBouncyClickListener

object DialogEtil {

    /**
     * Receives the input dialog's text only when OK is pressed; Cancel never calls it.
     */
    interface DialogEtilListener {
        fun onCustomDialogInputSaved(text: String)
    }

    /**
     * Defaults are evaluated in order from the arguments given, so passing only foregroundColor =
     * Color.RED makes the title, description and positive button red and the negative button a
     * lighter red via ColorEtil.applyAlpha(0.4f).
     */
    class DialogThemeEtil(
        var backgroundColor: Int = Color.WHITE,
        var foregroundColor: Int = Color.BLACK,
        val titleTextColor: Int? = foregroundColor,
        val descriptionTextColor: Int? = foregroundColor,
        var positiveButtonTextColor: Int = foregroundColor,
        var negativeButtonTextColor: Int = ColorEtil.applyAlpha(foregroundColor, 0.4f),
    )

    /**
     * The callback gets the dialog itself, and the dialog is dismissed after it returns.
     */
    class PositiveButtonEtil(
        val buttonText: String,
        val callback: (dialog: AlertDialog) -> Unit,
    )

    /**
     * A null callback still closes the dialog when the button is clicked.
     */
    class NegativeButtonEtil(
        val buttonText: String,
        val callback: ((dialog: AlertDialog) -> Unit)? = null,
    )

    /**
     * Shows a dialog with a custom layout, an optional image and optional positive/negative buttons.
     * Clicking a button runs its callback and then dismisses the dialog shortly after.
     */
    fun showCustomDialog(
      context: Context,
      title: String,
      description: String,
      setCancelable: Boolean = true,
      positiveButtonEtil: PositiveButtonEtil? = null,
      negativeButtonEtil: NegativeButtonEtil? = null,
      drawable: Drawable? = null,
      theme: DialogThemeEtil = getDefaultDialogTheme(context),
      alignTextLeft: Boolean = false
    ): AlertDialog {
      val alertDialogBuilder = AlertDialog.Builder(context, R.style.DefaultDialogTheme)
      /**
       * No parent is given to the inflate call; the builder's setView attaches the root.
       */
      val binding = DialogCustomBinding.inflate(context.layoutInflater)
      alertDialogBuilder.setView(binding.root)
      /**
       * show() creates and displays the dialog at once, so the steps below fill in views that are
       * already visible.
       */
      val dialog = alertDialogBuilder.show()
      dialog.setCancelable(setCancelable)

      binding.root.setBackgroundColor(theme.backgroundColor)
      /**
       * Without a drawable, the image view keeps the visibility set in the layout.
       */
      if (drawable != null) {
        binding.dialogImage.visibility = View.VISIBLE
        binding.dialogImage.setImageDrawable(drawable)
      }
      /**
       * A null color leaves the text color from the layout in place.
       */
      binding.dialogTitleText.apply { theme.titleTextColor?.let { setTextColor(it) } }; binding.dialogTitleText.text = title
      binding.dialogDescriptionText.apply { theme.descriptionTextColor?.let { setTextColor(it) } }; binding.dialogDescriptionText.text = description
      /**
       * Otherwise the description keeps the alignment defined in the layout.
       */
      if (alignTextLeft) binding.dialogDescriptionText.textAlignment = View.TEXT_ALIGNMENT_TEXT_START

      /**
       * The container is shown if either button is passed, so a dialog with neither has no button
       * row.
       */
      if (positiveButtonEtil != null || negativeButtonEtil != null) {
        binding.positiveNegativeButtonContainer.visibility = View.VISIBLE
      }
      if (positiveButtonEtil != null) {
        binding.positiveButton.text = positiveButtonEtil.buttonText
        binding.positiveButton.setTextColor(theme.positiveButtonTextColor)
        binding.positiveButton.setBouncyClickListener {
          positiveButtonEtil.callback.invoke(dialog)
          binding.positiveButton.postDelayed({ dialog.dismiss() }, 100L)
        }
      }
      if (negativeButtonEtil != null) {
        binding.negativeButton.text = negativeButtonEtil.buttonText
        binding.negativeButton.setTextColor(theme.negativeButtonTextColor)
        binding.negativeButton.setBouncyClickListener {
          // Safe call because a negative button may have no callback; the dismiss below runs
          // either way.
          negativeButtonEtil.callback?.invoke(dialog)
          binding.negativeButton.postDelayed({ dialog.dismiss() }, 100L)
        }
      }
      return dialog
    }

  /**
   * Show a black/white basic Dialog with input
   */
  fun showCustomDialogWithInput(
      context: Context,
      title: String?,
      savedInstanceText: String? = null,
      hintText: String? = null,
      theme: DialogWithInputThemeEtil = DialogWithInputThemeEtil(),
      dialogEtilListener: DialogEtilListener,
  ) {
    val alertDialogBuilder = AlertDialog.Builder(context, R.style.DefaultDialogTheme)
    val layoutInflater = context.layoutInflater
    val binding = DialogCustomInputBinding.inflate(layoutInflater)

    alertDialogBuilder.setView(binding.root)

    binding.root.setBackgroundColor(theme.backgroundColor)

    binding.dialogTitleText.text = title
    binding.dialogTitleText.setTextColor(theme.foregroundColor)
    // A null value leaves the input empty instead of setting it to blank text.
    if (savedInstanceText != null) binding.input.setText(savedInstanceText)
    binding.input.hint = hintText
    binding.input.setTextColor(theme.editTextColor)
    binding.input.setHintTextColor(theme.editHintTextColor)
    binding.inputRoundedContainer.setBackgroundColor(theme.roundedInputBackgroundColor)

    // The listener gets the text as it is when OK is clicked, including an empty string.
    alertDialogBuilder.setPositiveButton(
        "OK"
    ) { dialog: DialogInterface, which: Int ->
      dialogEtilListener.onCustomDialogInputSaved(binding.input.text.toString())
      dialog.dismiss()
    }

    // The empty handler adds the button; AlertDialog's own buttons close the dialog after a click.
    alertDialogBuilder.setNeutralButton("Cancel") { dialog: DialogInterface, which: Int -> }

    val alertDialog = alertDialogBuilder.create()
    alertDialog.setOnShowListener { dialogInterface ->
      // Focus the input, then move the cursor to the end of any prefilled text
      binding.input.postDelayed({
        ViewEtil.gainFocus_hack(binding.input)
        binding.input.postDelayed({
          binding.input.text?.let { text ->
            binding.input.setSelection(text.length)
          }
        }, 200L)
      }, 200L)

      // Done in the show listener because getButton returns the buttons only after the dialog has
      // been created and shown.
      val window = alertDialog.window
      window?.setBackgroundDrawable(theme.backgroundDrawable)

      val alertButtonPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
      alertButtonPositive.setTextColor(theme.positiveButtonColor)

      val alertButtonNeutral = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL)
      alertButtonNeutral.setTextColor(theme.cancelButtonColor)
    }
    alertDialog.show()
  }

  /**
   * Defaults are computed once at construction, so changing backgroundColor later does not recolor
   * backgroundDrawable, which keeps the color passed in.
   */
  class DialogWithInputThemeEtil(
      var backgroundColor: Int = Color.WHITE,
      var foregroundColor: Int = Color.BLACK,
      var editTextColor: Int = foregroundColor,
      var editHintTextColor: Int = foregroundColor,
      var positiveButtonColor: Int = foregroundColor,
      var cancelButtonColor: Int = ColorEtil.applyAlpha(foregroundColor, 0.4f),
      var roundedInputBackgroundColor: Int = ColorEtil.applyAlpha(foregroundColor, 0.2f),
      var backgroundDrawable: Drawable = GradientDrawable().apply { setColor(backgroundColor); setCornerRadius(12f.dpToPx) },
  )
}
