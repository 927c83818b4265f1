/*
 * A NestedScrollView that reports a long press through longClickListener while still scrolling
 * normally. Every touch event goes to CustomTouchListener and then to the parent class, so
 * scrolling behaves as usual. A press counts as long when the finger lifts more than 500 ms after
 * going down and never moved more than 10 dp vertically from the down point. The listener runs on
 * release, not while the finger is still held.
 */
package com.alrenex.etils.eui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.widget.NestedScrollView

import com.alrenex.etils.etil.dpToPx

class LongClickableNestedScrollView : NestedScrollView {
  private val touchListener = CustomTouchListener()
  var longClickListener: View.OnLongClickListener? = null

  constructor(context: Context) : this(context, null)

  @JvmOverloads
  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
  ) : super(context, attrs, defStyle)

  /**
   * Routing intercepted events through onTouchEvent lets the tracker see touches that begin over
   * child views.
   */
  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    onTouchEvent(ev)
    return super.onInterceptTouchEvent(ev)
  }

  override fun onTouchEvent(ev: MotionEvent): Boolean {
    touchListener.onTouch(this, ev)
    return super.onTouchEvent(ev)
  }

  fun setCustomLongClickListener(longClickListener: View.OnLongClickListener) {
    this.longClickListener = longClickListener
  }

  inner class CustomTouchListener : View.OnTouchListener {
    private var startY = 0f
    private var lastY = 0f
    private var startTimeMillis = 0L
    /**
     * Both flags are reset on each ACTION_DOWN; isActive stops a second report within one gesture.
     */
    private var isLongClick = true
    private var isActive = true

    override fun onTouch(v: View, event: MotionEvent): Boolean {

      when (event.action) {
        MotionEvent.ACTION_DOWN -> {
          startY = event.rawY
          startTimeMillis = System.currentTimeMillis()
          isLongClick = true
          isActive = true
          return true
        }
        MotionEvent.ACTION_UP -> {
          val currentTimeMillis = System.currentTimeMillis()
          val totalTime = currentTimeMillis - startTimeMillis
          // Example: down at 0 ms and up at 600 ms with 4 dp of drift reports a long press; up at
          // 400 ms does not.
          if (isActive && isLongClick && totalTime > 500) {
            longClickListener?.onLongClick(v)
            isActive = false
          }
          return true
        }
        MotionEvent.ACTION_MOVE -> {
          lastY = event.rawY
          // Only vertical distance counts, so horizontal drift never cancels the press.
          if (Math.abs(lastY - startY) > 10.dpToPx) {
            isLongClick = false
          }
          return true
        }
        MotionEvent.ACTION_CANCEL -> {
          return true
        }
      }

      return false
    }
  }
}
