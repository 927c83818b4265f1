/*
 * Shows a transient message view inside a given FrameLayout. showToast inflates the toast layout
 * into the frame, sets its text, gravity and horizontal offset, and starts the enter animation. It
 * then posts the exit animation to run after the given duration. The shared constants define a
 * resting pose and an exit pose, and both animations move between them.
 */
package com.alrenex.etils.etil

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alrenex.etils.databinding.ToastLayoutBinding
import com.alrenex.etils.extensions.layoutInflater

object FancyToastEtil {

  val rotationXEnter = 0f
  val rotationXExit = -20f
  val translationYEnter = 0f
  /**
   * The toast travels 15 dp vertically, converted to pixels.
   */
  val translationYExit = 15f.dpToPx
  val alphaEnter = 1f
  val alphaExit = 0f
  val scaleXYExit = .9f
  val scaleXYEnter = 1f

  private fun runEnterAnimation(view: View, yOffset: Float) {
    view.apply {
      alpha = alphaExit
      rotationX = rotationXExit
      // Snaps to the exit pose first; with yOffset 0 the view rises from 15 dp down to 0.
      translationY = yOffset + translationYExit
      setScaleXY(scaleXYExit)
      animate()
          .setDuration(900)
          .alpha(alphaEnter)
          .rotationX(rotationXEnter)
          .translationY(yOffset + translationYEnter)
          .scaleXY(scaleXYEnter)
    }
  }

  private fun runExitAnimation(view: View, yOffset: Float) {
    view.animate()
        .withEndAction { (view.parent as? ViewGroup)?.removeView(view) }
        .setDuration(600)
        .alpha(alphaExit)
        .rotationX(-rotationXExit)
        .translationY(yOffset + -translationYExit)
        .scaleXY(scaleXYExit)
  }

  fun showToast(frameLayout: FrameLayout,
                message: String,
                duration: Long = 800,
                gravity: Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                translationX: Float = 0f,
                yOffset: Float = 0f) {
    val context = frameLayout.context
    // Passing true attaches the toast to frameLayout immediately, so its layout params come from
    // that parent's type.
    val toastBinding = ToastLayoutBinding.inflate(context.layoutInflater, frameLayout, true)
    frameLayout.visibility = View.VISIBLE

    val messageText = toastBinding.messageText
    messageText.text = message

    // A carbon FrameLayout parent creates its own LayoutParams class, so the cast follows the
    // parent's type.
    val params = if (frameLayout is carbon.widget.FrameLayout) {
      toastBinding.root.layoutParams as carbon.widget.FrameLayout.LayoutParams
    } else {
      toastBinding.root.layoutParams as FrameLayout.LayoutParams
    }
    params.gravity = gravity

    toastBinding.root.translationX = translationX

    runEnterAnimation(toastBinding.root, yOffset)

    // The delay counts from this call, so it overlaps the 900 ms enter animation.
    frameLayout.postDelayed({ runExitAnimation(toastBinding.root, yOffset) }, duration)
  }

}
