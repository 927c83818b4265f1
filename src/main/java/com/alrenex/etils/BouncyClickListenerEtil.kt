/*
 * Makes a view shrink slightly under the finger and spring back, and turns touch sequences into
 * click, long-click or coordinate-click callbacks. One SpringAnimation drives scaleX and scaleY
 * through a value where 100 means full size. ACTION_DOWN springs the view down and posts a delayed
 * long-click runnable on the main-thread handler. ACTION_UP, ACTION_CANCEL and leaving the view
 * spring it back and remove that runnable. The long click is held until the spring comes to rest,
 * and two flags keep one press from producing both a long click and a click.
 */
package com.alrenex.etils

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.etils.etil.dpToPx
import kotlin.math.roundToInt

class BouncyClickListenerEtil(
    context: Context,
    private val clickListener: ClickListener? = null,
    private val longClickListener: LongClickListener? = null,
    private val coordinateClickListener: CoordinateClickListener? = null
) : View.OnTouchListener {

  interface ClickListener {
    fun onClick(view: View)
  }

  interface LongClickListener {
    fun onLongClick(view: View)
  }

  interface CoordinateClickListener {
    fun onCoordinateClick(view: View, touchX: Float, touchY: Float)
  }

  companion object {
    const val DEBUG = false
  }

  /**
   * Cleared when a long click fires, so the ACTION_UP that follows does not also click; reset on
   * every ACTION_DOWN.
   */
  private var shouldExecuteOnClick = true
  /**
   * Set by the long-click runnable; while true, the spring's end listener fires the long click and
   * ACTION_UP skips the click.
   */
  private var shouldExecuteOnLongClick = false

  private val ANIMATION_START_VALUE = 100f
  private val tempRect = Rect()
  /**
   * Taken from the latest onTouch call; the spring listeners read it, so they rely on a touch
   * having arrived first.
   */
  private lateinit var view: View

  private val handler = Handler(Looper.getMainLooper())
  private var longClickHasRun = false
  /**
   * Runs LONG_CLICK_THRESHOLD ms after ACTION_DOWN unless removed first. It only springs the view
   * back and marks the long click as pending; the callback itself waits for the end listener.
   */
  private val longClickRunnable = Runnable {
    longClickHasRun = true
    if (longClickListener != null) {
      animatePressUp()
    }
    shouldExecuteOnLongClick = true
  }
  private var startRawX = 0f
  private var startRawY = 0f
  /**
   * Shrinks the view by about 6dp on its longer side. Example: if 6f.dpToPx gives 12 on a
   * 300-by-100 view, 12/300 = 0.04, so the target is 96 and the update listener sets the scale to
   * 0.96.
   */
  private fun animatePressDown() {
    val  maxSize = Math.max(view.width, view.height)
    val pixelTranslation = 6f.dpToPx
    val scalePercentage = pixelTranslation / maxSize
    val newScale = ANIMATION_START_VALUE - (scalePercentage * 100)
    pressSpringAnimation.animateToFinalPosition(newScale)
  }

  private fun animatePressUp() {
    pressSpringAnimation.animateToFinalPosition(ANIMATION_START_VALUE)
  }

  private fun isWithinBounds(point: Point): Boolean {
    // Rect.contains excludes the right and bottom edges, so x equal to width counts as outside.
    return tempRect.contains(point.x, point.y)
  }

  /**
   * Declared above the init block so it already exists when the listeners are added there; a
   * damping ratio below 1 lets the spring overshoot before settling.
   */
  private val pressSpringAnimation = SpringAnimation(FloatValueHolder(ANIMATION_START_VALUE)).apply {
    spring = SpringForce().apply {
      stiffness = 900f
      dampingRatio = .5f
    }
  }

  init {
    pressSpringAnimation.addEndListener { _, _, _, _ ->
      // A pending long click fires once the spring animation has settled
      if (shouldExecuteOnLongClick) {
        longClickListener?.onLongClick(view)
        VibrationEtil.vibrate(context, VibrationEtil.LIGHT)
        shouldExecuteOnLongClick = false
        shouldExecuteOnClick = false
      }
      // Cleared on every settle, whether or not a long click fired, so a later in-bounds
      // ACTION_MOVE presses the view down again.
      longClickHasRun = false
    }

    pressSpringAnimation.addUpdateListener { _, value, _ ->
      view.scaleX = value / ANIMATION_START_VALUE
      view.scaleY = value / ANIMATION_START_VALUE
    }
  }

  /**
   * Returns true, consuming the event, in every case except an ACTION_MOVE that leaves the view or
   * follows a long click.
   */
  override fun onTouch(v: View, event: MotionEvent): Boolean {
    view = v
    val motionPoint = Point(event.x.roundToInt(), event.y.roundToInt())
    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        shouldExecuteOnClick = true
        shouldExecuteOnLongClick = false
        animatePressDown()

        // Set rect, a bounding box around view
        tempRect.set(0, 0, v.width, v.height)

        // Set timer for long click
        if (longClickListener != null) {
          handler.postDelayed(longClickRunnable, LONG_CLICK_THRESHOLD)
        }

        // Screen coordinates, which ACTION_UP compares with its own to measure how far the finger
        // travelled.
        startRawX = event.rawX
        startRawY = event.rawY
      }

      MotionEvent.ACTION_MOVE -> {
        // If the touch left the view or the long click already ran
        if (!isWithinBounds(motionPoint) || longClickHasRun) {
          // Square Up
          animatePressUp()

          // Unset timer for long click
          handler.removeCallbacks(longClickRunnable)
          // Returning false passes this event to the view's own handling; the timer is already
          // removed, so no new long click is scheduled from this press.
          return false
        }

        // Keep the pressed scale
        animatePressDown()

      }

      MotionEvent.ACTION_UP -> {
        VibrationEtil.vibrate(v.context, 1, 200)

        // Square Up
        animatePressUp()

        // Unset timer for long click
        handler.removeCallbacks(longClickRunnable)

        // A click needs x strictly between 0 and width (y is not checked) and under 10dp of travel
        // on each axis; for example, 8dp sideways still clicks but 12dp does not.
        val shouldClickHappen = (
            event.x > 0 && event.x < view.width &&
            Math.abs(startRawX - event.rawX) < 10.dpToPx && Math.abs(startRawY - event.rawY) < 10.dpToPx
        )
        // If the runnable ran but the spring has not yet settled, shouldExecuteOnLongClick is
        // still true, so the click is skipped and the long click still fires at spring end.
        if (shouldClickHappen && !shouldExecuteOnLongClick && shouldExecuteOnClick) {
            clickListener?.onClick(view)
            coordinateClickListener?.onCoordinateClick(view, event.x, event.y)
        }
      }

      // A cancelled gesture only undoes the press; no click is delivered.
      MotionEvent.ACTION_CANCEL -> {
        handler.removeCallbacks(longClickRunnable)
        animatePressUp()
      }

    }
    return true
  }

}
