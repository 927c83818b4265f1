package com.alrenex.etils

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import carbon.widget.HorizontalScrollView
import com.alrenex.etils.etil.Etil
import kotlin.math.abs
import kotlin.math.roundToInt
import timber.log.Timber

/**
 * Fling speed, in pixels per second, past which a fling moves the snap one child further.
 */
const val FLING_VELOCITY_X_THRESHOLD = 500f

class HorizontalScrollViewWithSnapEtil @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

  private var pageChangeListener: PageChangeListener? = null
  /**
   * Holds -1, 0 or 1 and shifts the snap target one child back or forward after a fast fling.
   */
  var flingOffset = 0

  private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
    override fun onFling(
      e1: MotionEvent,
      e2: MotionEvent,
      velocityX: Float,
      velocityY: Float
    ): Boolean {
      Timber.d("[hsnap] onFling() velocityX:$velocityX return value:" + super.onFling(e1, e2, velocityX, velocityY))
      if (velocityX < -FLING_VELOCITY_X_THRESHOLD || velocityX > FLING_VELOCITY_X_THRESHOLD) {
        // "< -" because to the right is positive velocity while to the left is negative velocity
        flingOffset = if (velocityX > 0) -1 else 1
      } else {
        flingOffset = 0
      }
      return super.onFling(e1, e2, velocityX, velocityY)
    }
  })

  init {
    setOnTouchListener { _, event ->
      val action = event.action
      if (action == MotionEvent.ACTION_DOWN) {
        flingOffset = 0
      }
      // Every event reaches the detector first, so a fling on ACTION_UP sets flingOffset before
      // the snap below reads it.
      if (gestureDetector.onTouchEvent(event)) {
        // Handled by the gesture detector, no other action necessary
        Timber.d("returning true, event.action=$action")
        return@setOnTouchListener true
      }

      // If there was no scroll/fling event detected, then simply snap to the closest card when
      // the finger has been lifted up.
      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
        Timber.d("[hsnap] action_up action_cancel")
        smoothScrollTo_internal(closestChildScrollX())
        // Consuming the release keeps the scroll view's own fling from running, so only the smooth
        // snap moves the view.
        return@setOnTouchListener true
      }

      Timber.d("returning false, event.action=$action")
      // Returning false lets the view handle other events itself, so dragging scrolls normally.
      false
    }
  }

  /**
   * Expects a single ViewGroup child holding the pages; any other child makes the cast throw.
   */
  private val childContainer: ViewGroup
    get() = getChildAt(0) as ViewGroup

  interface PageChangeListener {
    fun onPageChanged(position: Int)
  }

  fun setPageChangeListener(pageChangeListener: PageChangeListener) {
    this.pageChangeListener = pageChangeListener
  }

  /**
   * Given the current scrolled x position and all its child positions, determine which child
   * the scroller is closest to, shifted by the current fling offset.
   */
  private fun getClosestChild(): View? {
    // With no children this is null and indexOf yields -1.
    val closestChild = childContainer.children.minByOrNull { abs(it.x - scrollX) }

    val closestIndex = childContainer.children.indexOf(closestChild)
    // For example, nearest child 2 with flingOffset 1 targets child 3.
    val adjustedIndex = Etil.clamp(closestIndex + flingOffset, 0, childContainer.children.count() - 1)
    return childContainer.getChildAt(adjustedIndex)
  }

  /**
   * Scrolls to the given x coordinate (with no animation) and reports the closest page
   */
  private fun scrollTo_internal(i: Int) {
    // The index is the child nearest the target x and is reported before scrolling starts.
    val index = childContainer.children.indexOf(childContainer.children.minByOrNull { abs(it.x - i) })
    pageChangeListener?.onPageChanged(index)
    scrollTo(i, 0)
  }

  /**
   * Smoothly scrolls to the given x coordinate and reports the closest page
   */
  private fun smoothScrollTo_internal(i: Int) {
    val index = childContainer.children.indexOf(childContainer.children.minByOrNull { abs(it.x - i) })
    pageChangeListener?.onPageChanged(index)
    smoothScrollTo(i, 0)
  }

  private fun closestChildScrollX(): Int {
    getClosestChild()?.let {
      return it.x.roundToInt()
    }
    return 0
  }

  fun scrollToIndex(index: Int, smooth: Boolean) {
    // index must name an existing child; getChildAt returns null otherwise.
    val childX = childContainer.getChildAt(index).x.roundToInt()
    if (smooth) {
      smoothScrollTo_internal(childX)
    } else {
      scrollTo_internal(childX)
    }
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    Timber.d("[hsnap] onLayout() changed=$changed l=$l t=$t r=$r b=$b")
    super.onLayout(changed, l, t, r, b)
  }

}
