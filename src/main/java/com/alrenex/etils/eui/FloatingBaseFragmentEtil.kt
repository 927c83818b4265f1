/*
 * Shows a full-screen dialog whose scrim fades in while its content container fades, drops and
 * grows into place, optionally positioned beside an anchor view. onCreate applies the floating
 * theme. onStart sizes the window to the screen, starts the enter animations and posts the anchor
 * placement. onResume and onPause attach and remove the scrim-tap and back-key handlers, and both
 * of those paths close through dismissWithExitAnimation, which dismisses once the scrim fade ends.
 * Subclasses supply the two views and may override the container animations and scrim-click
 * handling.
 */
package com.alrenex.etils.eui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewmodel.CreationExtras
import com.alrenex.etils.R
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.ScreenEtil
import com.alrenex.etils.etil.ViewEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.etil.scaleXY
import com.alrenex.etils.etil.setScaleXY
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/** Base fragment for a floating dialogFragment pattern, involving a blackScrim background, and mainDialogContainer that
 * has an enter and exit animation. */
abstract class FloatingBaseFragmentEtil(
    /** positions itself nearby this anchor view */
    private val anchorView: View? = null,
    private val anchorOffsetX: Float = 0f,
    private val anchorOffsetY: Float = 0f,
    private val shouldCenter: Boolean = false,
    private val overrideEnterAnimDurationMillis: Long? = null,
    private val overrideExitAnimDurationMillis: Long? = null,
) : DialogFragment() {
  /**
   * Full-screen view behind the container; it must exist by onStart, since the enter animation and
   * the listeners use it there.
   */
  abstract val blackScrim: View
  abstract val mainDialogContainer: View
  /**
   * Returns no extras, so ViewModels made by this fragment's default factory receive none from it.
   */
  override val defaultViewModelCreationExtras: CreationExtras
    get() = CreationExtras.Empty

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // setStyle only takes effect before the dialog is created, so it has to run here rather than
    // in onStart.
    setStyle(STYLE_NORMAL, R.style.FloatingFullscreenDialogTheme)

    // resize the activity window when the keyboard is shown
    requireActivity().window.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
  }

  override fun onPause() {
    super.onPause()
    // Listeners exist only between onResume and onPause, so scrim taps and back presses do nothing
    // while the fragment is not resumed.
    detachListeners()
  }

  override fun onResume() {
    super.onResume()
    attachListeners()
  }

  override fun onStart() {
    super.onStart()
    // Filling the screen lets the scrim cover everything; the !! throws if the dialog has no
    // window.
    val window = requireDialog().window!!
    window.setLayout(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    runEnteringAnimation()

    // The placement inside is posted, so it runs after layout, when the container's width and
    // height are known.
    initMainContainerPosition()
  }

  private fun attachListeners() {
    blackScrim.setOnClickListener {
      // A subclass returning true keeps the dialog open.
      if (interceptBlackScrimClick()) return@setOnClickListener
      dismissWithExitAnimation()
    }

    /** Setting a dialog onKey listener for the hardware back button */
    requireDialog().setOnKeyListener { _, keyCode, _ ->
      return@setOnKeyListener if (keyCode == KeyEvent.KEYCODE_BACK) {
        dismissWithExitAnimation()
        true
      } else false
    }
  }

  fun dismissWithExitAnimation() {
    // dismiss runs only when the scrim fade ends (300 ms by default), while the container
    // animation runs alongside it for 1.3 times as long (390 ms by default).
    blackScrim.animate()
        ?.alpha(0f)
        ?.setDuration(exitAnimDuration)
        ?.withEndAction(::dismiss)

    runExitAnimation_mainDialogContainer()
  }

  private fun detachListeners() {
    blackScrim.setOnClickListener(null)
    requireDialog().setOnKeyListener(null)
  }

  /** Responsible for calculating where the fragment should be positioned */
  private fun initMainContainerPosition() {
    // Without an anchor, the container keeps the position its layout gives it.
    if (anchorView == null) return

    mainDialogContainer.post(Runnable {
      val (anchorX, anchorY) = ViewEtil.getViewCoordInWindow(anchorView)
          .map { it.toFloat() }

      val containerWidth = mainDialogContainer.width
      val containerHeight = mainDialogContainer.height

      val layoutParams = mainDialogContainer.layoutParams
      val lp = layoutParams as ViewGroup.MarginLayoutParams

      val edgeClampPx = 15f.dpToPx
      val containerMaxWidth = containerWidth.toFloat()
      val containerMaxHeight = containerHeight.toFloat()

      // Example with 15 dp = 30 px, a screen 1080 wide, an anchor at x 900 that is 100 wide, a
      // container 300 wide and no offset: the right edge at 1200 exceeds 1050, so xPos becomes 900
      // + 100 = 1000, and the clamp below caps it at 1080 - 30 - 300 = 750.
      var xPos = anchorX + anchorOffsetX
      if (shouldCenter) xPos -= (mainDialogContainer.width / 2).toFloat()
      var yPos = anchorY + anchorOffsetY
      val containerRightEdge = xPos + containerMaxWidth
      // if overflowing the right side of the screen
      if (containerRightEdge > ScreenEtil.getScreenWidth(requireContext()) - edgeClampPx) {
        // On right overflow, the start moves to the anchor's right edge; with shouldCenter, half
        // the width is added here rather than subtracted.
        xPos = anchorX + anchorView.width + anchorOffsetX
        if (shouldCenter) xPos += (mainDialogContainer.width / 2).toFloat()
      }
      // if overflowing the bottom of the screen
      if (yPos + containerMaxHeight > ScreenEtil.getScreenHeight(requireContext()) - edgeClampPx) {
        // then try putting it above the anchor view
        yPos = anchorY - anchorView.height - containerMaxHeight + anchorOffsetY
      }

      val minContainerPos = edgeClampPx
      val maxXContainerPos = ScreenEtil.getScreenWidth(requireContext()) - minContainerPos - containerMaxWidth
      val maxYContainerPos = ScreenEtil.getScreenHeight(requireContext()) - minContainerPos - containerMaxHeight

      // Whatever the overflow branches chose, the clamp keeps the container at least 15 dp from
      // each screen edge.
      lp.leftMargin = Etil.clamp(xPos, minContainerPos, maxXContainerPos).toInt()
      lp.topMargin = Etil.clamp(yPos, minContainerPos, maxYContainerPos).toInt()
      mainDialogContainer.layoutParams = lp
    })
  }

  private fun runEnteringAnimation() {
    runEnterAnimationForBlackScrim()
    runEnterAnimationForMainDialogContainer()
  }

  open fun interceptBlackScrimClick(): Boolean = false

  private fun runEnterAnimationForBlackScrim() = blackScrim.apply {
    alpha = 0f
    animate().alpha(1f)
        .setDuration(enterAnimDuration)
  }

  /**
   * The container starts transparent, 10 dp above its place and at 90% scale, then animates back
   * over 1.3 times enterAnimDuration, which is 260 ms by default.
   */
  open fun runEnterAnimationForMainDialogContainer() {
    mainDialogContainer.apply {
      alpha = 0f
      // move it up a bit so we can animate it back down
      translationY = -mainDialogStartTranslationY.toFloat()
      setScaleXY(0.9f)
    }.animate()
        .alpha(1f)
        .setDuration((enterAnimDuration.toFloat() * 1.3f).toInt().toLong())
        .translationY(0f)
        .scaleXY(1f)
  }

  /**
   * Reverses the enter: the container fades, moves 10 dp below its place and shrinks to 90% over
   * 390 ms by default; this method does not dismiss the dialog itself.
   */
  open fun runExitAnimation_mainDialogContainer() {
    mainDialogContainer.apply {
    }.animate()
        .alpha(0f)
        .setDuration((exitAnimDuration.toFloat() * 1.3f).toLong())
        .setInterpolator(FastOutSlowInInterpolator())
        .translationY(mainDialogStartTranslationY.toFloat())
        .scaleXY(0.9f)
  }

  /**
   * Open, so subclasses can change the 200 ms default; the container's enter animation takes 1.3
   * times this value.
   */
  open val enterAnimDuration: Long
    get() = overrideEnterAnimDurationMillis ?: 200
  val exitAnimDuration: Long
    get() = overrideExitAnimDurationMillis ?: 300
  val mainDialogStartTranslationY: Int
    get() = Etil.dpToPx(10)
}
