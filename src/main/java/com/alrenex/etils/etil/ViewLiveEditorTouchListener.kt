/*
 * Lets the user drag a view around the screen by touch and fling it with springs. The listener
 * keeps state across events: ACTION_DOWN saves the start translation and touch point and clears
 * the velocity queues. Each ACTION_MOVE places the view and records how far it moved. ACTION_UP
 * averages those recent moves, turns the average into a swipe distance, and springs the view
 * there. The bounds checks then pull the view back inside a margin from the screen edges. A
 * separate scale spring shrinks the view slightly while it is held and restores it on release or
 * cancel.
 */
package com.alrenex.etils.etil

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.google.common.collect.EvictingQueue
import timber.log.Timber

/**
 * Attach as the touch listener of the view to move; `rootView` is both the dragged view and the
 * source of the screen size context.
 */
class ViewLiveEditorTouchListener(private val rootView: View) : View.OnTouchListener {

  private val context: Context = rootView.context
  /**
   * Translation of `rootView` at touch down; each MOVE adds the finger's raw offset to it.
   */
  var initialTranslationX = 0f
  var initialTranslationY = 0f

  /** Raw coords of event when first tapping down */
  var initialX: Float = 0f
  var initialY: Float = 0f

  /** Whether the [rootView] is currently being moved */
  private var isRootViewMoving: Boolean = false

  /* The queue size is how many frames the velocity average is taken over */
  val velocityXQueue: EvictingQueue<Float> = EvictingQueue.create(3)
  val velocityYQueue: EvictingQueue<Float> = EvictingQueue.create(3)

  /**
   * Margin kept between the view and each screen edge by the bounds checks.
   */
  val spaceFromEdges = 10.dpToPx
  /**
   * Drives translationX for both the fling and the pull back from an edge, so a later
   * `animateToFinalPosition` retargets the running spring instead of starting a second one.
   */
  private val translationAnimationX = SpringAnimation(rootView, DynamicAnimation.TRANSLATION_X).apply {
    spring = SpringForce().apply {
      dampingRatio = 0.7f // bouncy ball
      stiffness = 500f
    }
  }
  private val translationAnimationY = SpringAnimation(rootView, DynamicAnimation.TRANSLATION_Y).apply {
    spring = SpringForce().apply {
      dampingRatio = 0.7f // bouncy ball
      stiffness = 500f
    }
  }

  /** @param velocity initial velocity when starting the animation */
  private fun animateXIfOutOfBounds(velocity: Float = 0f) {
    val minX: Float = spaceFromEdges.toFloat()
    if (rootView.translationX < minX) {
      translationAnimationX.setStartVelocity(velocity)
      translationAnimationX.animateToFinalPosition(minX)
    }
    // Largest translation that keeps the right edge inside the margin, e.g. screen 1080, view 300,
    // margin 20 gives 760.
    val maxX: Float = (ScreenEtil.getScreenWidth(context) - rootView.width - spaceFromEdges).toFloat()
    if (rootView.translationX > maxX) {
      translationAnimationX.animateToFinalPosition(maxX)
    }
  }

  private fun animateYIfOutOfBounds(f: Float = 0f) {
    val minY = spaceFromEdges.toFloat()
    if (rootView.translationY < minY) {
      translationAnimationY.animateToFinalPosition(minY)
    }
    val maxY: Float = (ScreenEtil.getScreenHeight(context) - rootView.height - spaceFromEdges).toFloat()
    if (rootView.translationY > maxY) {
      translationAnimationY.animateToFinalPosition(maxY)
    }
  }

  /**
   * Averages the last three recorded MOVE deltas at most, e.g. [10, 20, 30] gives 20 px per event.
   */
  private fun getAverageVelocityX(): Float {
    var sum = 0f
    for (velocityX in velocityXQueue) sum += velocityX
    // The queue is cleared on each touch down. A tap without a MOVE leaves it empty: no velocity.
    return if (velocityXQueue.isEmpty()) 0f else sum / velocityXQueue.size
  }

  private fun getAverageVelocityY(): Float {
    var sum = 0f
    for (velocityY in velocityYQueue) sum += velocityY
    return if (velocityYQueue.isEmpty()) 0f else sum / velocityYQueue.size
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouch(v: View, event: MotionEvent): Boolean {
    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        Timber.d("onTouchDown x=${event.rawX} y=${event.rawY}")
        isRootViewMoving = true
        initialTranslationX = rootView.translationX
        initialTranslationY = rootView.translationY
        initialX = event.rawX
        initialY = event.rawY
        // Clearing here keeps deltas from an earlier gesture out of this gesture's release
        // average.
        velocityXQueue.clear()
        velocityYQueue.clear()

        runScaleSpringAnimation(0.98f)
      }

      MotionEvent.ACTION_MOVE -> {
        Timber.d("onTouchMove x=${event.rawX} y=${event.rawY} initial=($initialTranslationX, $initialTranslationY)")

        // Raw coordinates are used so the offset is measured against the screen rather than the
        // moving view, e.g. start 500, now 530, start translation 40 gives 70.
        val diffX = event.rawX - initialX + initialTranslationX
        val diffY = event.rawY - initialY + initialTranslationY
        // The velocity is the distance moved since the last event, not a speed over time: with
        // translation 60 and target 70 it is 10.
        val velocityX = diffX - rootView.translationX
        val velocityY = diffY - rootView.translationY
        Timber.d("onTouchMove velocityX:$velocityX velocityY:$velocityY")
        velocityXQueue.add(velocityX)
        velocityYQueue.add(velocityY)

        rootView.translationX = diffX
        rootView.translationY = diffY
      }

      // Only the scale is restored; no fling or bounds check runs on cancel.
      MotionEvent.ACTION_CANCEL -> {
        isRootViewMoving = false
        runScaleSpringAnimation(1f)
      }

      MotionEvent.ACTION_UP -> {

        val averageVelocityX = getAverageVelocityX()
        val averageVelocityY = getAverageVelocityY()

        Timber.d("onTouchUp averageVelocityX:$averageVelocityX averageVelocityY:$averageVelocityY")

        // The averaged velocity is passed with an input range of -50..50 and an output range of
        // ±100 dp, and the result is the extra distance added to the current translation.
        val swipeAmountMinX = -(100f.dpToPx)
        val swipeAmountMaxX = 100f.dpToPx

        // Ideal velocity range is between -50, 50 the faster it gets, the bigger the swipeAmount
        val swipeAmountX = Etil.mapValueClamped(
          value = averageVelocityX,
          inputRangeMinX = -50f,
          inputRangeMaxX = 50f,
          outputRangeMinY = swipeAmountMinX,
          outputRangeMaxY = swipeAmountMaxX,
        )
        translationAnimationX.apply {
          setStartVelocity(-averageVelocityX)
          // The end listener checks the bounds again once the fling settles, in case the swipe
          // carried the view past an edge.
          addEndListener { _, _, _, velocity -> animateXIfOutOfBounds(velocity) }
          animateToFinalPosition(rootView.translationX + swipeAmountX)
        }

        val swipeAmountMinY = -(100f.dpToPx)
        val swipeAmountMaxY = 100f.dpToPx

        val swipeAmountY = Etil.mapValueClamped(
          value = averageVelocityY,
          inputRangeMinX = -50f,
          inputRangeMaxX = 50f,
          outputRangeMinY = swipeAmountMinY,
          outputRangeMaxY = swipeAmountMaxY,
        )
        translationAnimationY.apply {
          setStartVelocity(-averageVelocityY)
          addEndListener { _, _, _, velocity -> animateYIfOutOfBounds(velocity) }
          animateToFinalPosition(rootView.translationY + swipeAmountY)
        }

        // An immediate check handles a release that is already outside the margin, without waiting
        // for the fling to end.
        animateXIfOutOfBounds()
        animateYIfOutOfBounds()

        isRootViewMoving = false
        runScaleSpringAnimation(1f)
      }
    }
    // Returning true consumes every event, so this view keeps receiving MOVE and UP for the whole
    // gesture.
    return true
  }

  /**
   * A new spring is created per call for each axis, targeting the given scale, e.g. 0.98 on press
   * and 1 on release.
   */
  private fun runScaleSpringAnimation(amount: Float) {
    val viewProperties = listOf(DynamicAnimation.SCALE_X, DynamicAnimation.SCALE_Y)
    for (viewProperty in viewProperties) {
      SpringAnimation(rootView, viewProperty).apply {
        spring = SpringForce(amount).apply {
          dampingRatio = 0.75f
          stiffness = 200f
        }
        start()
      }
    }
  }
}
