/*
 * Collects stateless View helpers for rounding corners, hit-testing raw touch points, widening
 * touch areas, deferring work until layout, walking the parent chain and editing margins, padding
 * and sizes. Position reads are only valid after layout. expandTouchTarget keeps its state in the
 * parent's touch delegate, so repeated calls for children of one parent stack up in a single
 * TouchDelegateComposite.
 */
package com.alrenex.etils.etil

import android.graphics.Outline
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver

import com.alrenex.etils.TouchDelegateComposite

import timber.log.Timber

object ViewEtil {

  enum class Position {
    ALL,
    VERTICAL,
    HORIZONTAL,
    TOP,
    LEFT,
    RIGHT,
    BOTTOM
  }

  /**
   * The outline is read from the current width and height each time it is queried, so the rounding
   * follows later resizes, and clipToOutline makes the content follow that shape.
   */
  @JvmStatic fun setRoundCorner(view: View, radius: Float) {
    view.clipToOutline = true
    view.outlineProvider = object : ViewOutlineProvider() {
      override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
      }
    }
  }

  @JvmStatic fun setVisibilities(views: Array<View?>, visibility: Int) {
    for (view in views) {
      view?.let { it.visibility = visibility }
    }
  }

  fun isWithinViewCoordInWindow(v: View, rawX: Float, rawY: Float): Boolean {
    // Only works once view is set up
    val coords = getViewCoordInWindow(v)
    return isWithinCoord(coords, v, rawX, rawY)
  }

  @JvmStatic fun getViewCoordOnScreen(v: View): IntArray {
    val coords = IntArray(2)
    v.getLocationOnScreen(coords)
    return coords
  }

  @JvmStatic fun getViewCoordInWindow(v: View): IntArray {
    val coords = IntArray(2)
    v.getLocationInWindow(coords)
    return coords
  }

  @JvmStatic fun isWithinViewCoordOnScreen(v: View, rawX: Float, rawY: Float): Boolean {
    // Only works once view is set up
    val coords = getViewCoordOnScreen(v)
    return isWithinCoord(coords, v, rawX, rawY)
  }

  /**
   * The bounds are strict, so the edges count as outside: with topLeft (100, 200) and width 50,
   * rawX 120 is inside but 100 and 150 are not.
   */
  @JvmStatic fun isWithinCoord(topLeftCoord: IntArray, v: View, rawX: Float, rawY: Float): Boolean {
    val isXWithinView = rawX > topLeftCoord[0] && rawX < topLeftCoord[0] + v.width
    val isYWithinView = rawY > topLeftCoord[1] && rawY < topLeftCoord[1] + v.height
    return isXWithinView && isYWithinView
  }

  /**
   * The parent must be a View, and amountDp is converted to pixels once, before the post.
   */
  @JvmStatic fun expandTouchTarget(button: View, amountDp: Int) {
    val parent = button.parent as View
    val amountPx = Etil.dpToPx(amountDp)

    // Posting defers the read until after the pending layout, so getHitRect returns real bounds: a
    // hit rect of (0, 0, 40, 40) grown by 24 px becomes (-24, -24, 64, 64).
    parent.post {
      val rect = Rect()
      button.getHitRect(rect)

      rect.top -= amountPx
      rect.bottom += amountPx
      rect.left -= amountPx
      rect.right += amountPx

      // Get existing touch delegate
      var composite: TouchDelegateComposite
      val prevDelegate = parent.touchDelegate
      // Reusing the composite lets several children of one parent each keep an enlarged area, but
      // a plain TouchDelegate already on the parent is replaced.
      if (prevDelegate != null && prevDelegate is TouchDelegateComposite) {
        composite = prevDelegate
      } else {
        composite = TouchDelegateComposite(parent)
      }
      val extendedDelegate = TouchDelegate(rect, button)
      composite.addDelegate(extendedDelegate)
      parent.touchDelegate = composite
    }
  }

  /** Workaround hack that makes the view gain focus by dispatching a synthetic tap on it */
  fun gainFocus_hack(v: View) {
    v.post {
      val downEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0)
      v.dispatchTouchEvent(downEvent)

      val upEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0.0f, 0.0f, 0)
      v.dispatchTouchEvent(upEvent)
    }
  }

  /**
   * If the observer is no longer alive, nothing is registered and thingToDo never runs.
   */
  @JvmStatic fun runAfterMeasured(viewToMeasure: View, thingToDo: Runnable) {
    val viewTreeObserver: ViewTreeObserver = viewToMeasure.getViewTreeObserver()
    if (viewTreeObserver.isAlive) {
      viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        // Removing first makes it run only once, and a layout caused by thingToDo cannot call back
        // into this listener. The observer is fetched again because the one captured earlier may
        // no longer be alive.
        override fun onGlobalLayout() {
          // Remove observer BEFORE running
          viewToMeasure.getViewTreeObserver().removeOnGlobalLayoutListener(this)
          thingToDo.run()
        }
      })
    }
  }

  /**
   * Returns the topmost View in the chain, or v itself when its parent is not a View.
   */
  fun recursivelyFindAncestorView(v: View): View {
    val parent = v.parent
    var resultView = v

    if (parent is View) {
      resultView = recursivelyFindAncestorView(parent)
    }

    return resultView
  }

  /**
   * Turns off child clipping on the view itself and on each ancestor that is a ViewGroup, so a
   * child can draw outside all its containers.
   */
  fun recursivelyDisableClipOnParents(view: View?) {
    if (view == null) return
    if (view is ViewGroup) {
      view.clipChildren = false
    }
    if (view.parent !is View) return
    recursivelyDisableClipOnParents(view.parent as View)
  }

  /**
   * The layout params must be MarginLayoutParams. dpSize is converted to pixels and only the sides
   * named by position change. A null position changes nothing but logs and still reapplies the
   * params.
   */
  @JvmStatic fun setMargin(view: View, position: Position?, dpSize: Int) {
    val marginLayoutParam: ViewGroup.MarginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
    val size = Etil.dpToPx(dpSize)
    when (position) {
      Position.ALL -> {
        marginLayoutParam.setMargins(size, size, size, size)
        marginLayoutParam.setMargins(size, size, size, size)
      }
      Position.VERTICAL -> marginLayoutParam.setMargins(marginLayoutParam.leftMargin, size, marginLayoutParam.rightMargin, size)
      Position.HORIZONTAL -> marginLayoutParam.setMargins(size, marginLayoutParam.topMargin, size, marginLayoutParam.bottomMargin)
      Position.TOP -> marginLayoutParam.setMargins(marginLayoutParam.leftMargin, size, marginLayoutParam.rightMargin, marginLayoutParam.bottomMargin)
      Position.LEFT -> marginLayoutParam.setMargins(size, marginLayoutParam.topMargin, marginLayoutParam.rightMargin, marginLayoutParam.bottomMargin)
      Position.RIGHT -> marginLayoutParam.setMargins(marginLayoutParam.leftMargin, marginLayoutParam.topMargin, size, marginLayoutParam.bottomMargin)
      Position.BOTTOM -> marginLayoutParam.setMargins(marginLayoutParam.leftMargin, marginLayoutParam.topMargin, marginLayoutParam.rightMargin, size)
      else -> Timber.d("Weird else case")
    }
    view.setLayoutParams(marginLayoutParam)
  }

  @JvmStatic fun setPaddingLeft(v: View, paddingLeft: Int) {
    v.setPadding(paddingLeft, v.paddingTop, v.paddingRight, v.paddingBottom)
  }

  @JvmStatic fun setPaddingRight(v: View, paddingRight: Int) {
    v.setPadding(v.paddingLeft, v.paddingTop, paddingRight, v.paddingBottom)
  }

  @JvmStatic fun setPaddingTop(v: View, paddingTop: Int) {
    v.setPadding(v.paddingLeft, paddingTop, v.paddingRight, v.paddingBottom)
  }

  @JvmStatic fun setPaddingBottom(v: View, paddingBottom: Int) {
    v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, paddingBottom)
  }

  /**
   * Reassigning the params is what makes the view request a new layout, and changing the field
   * alone would not.
   */
  fun setLayoutWidth(child: View, layoutWidth: Int) {
    val layoutParams = child.layoutParams
    layoutParams.width = layoutWidth
    child.layoutParams = layoutParams
  }

  fun setLayoutHeight(child: View, height: Int) {
    val layoutParams = child.layoutParams
    layoutParams.height = height
    child.layoutParams = layoutParams
  }
}
