/*
 * Extension functions that install BouncyClickListenerEtil on a View for plain clicks, click plus
 * long click, long click alone, or clicks with touch coordinates. Each one wraps the caller's
 * lambda or interface in the matching listener interface and hands it to the class, whose touch
 * handling decides which callback runs. The click variants can also play a wobble before the
 * caller's callback: three chained 60 ms rotations to 10°, -10° and back to 0°, posted to the view
 * and lasting about 180 ms in all.
 */
@file:JvmName("BouncyClickListenerEtilKt")

package com.alrenex.etils

import android.view.View
import timber.log.Timber

/**
 * Delay in milliseconds between ACTION_DOWN and the long-click runnable.
 */
internal val LONG_CLICK_THRESHOLD = 150L

fun View.setBouncyClickListener(clickListener: View.OnClickListener?) {
  // Always passes a non-null lambda, so even a null clickListener gets the bouncy touch listener,
  // whose clicks then do nothing.
  setBouncyClickListener(false) { v -> clickListener?.onClick(v) }
}

fun View.setBouncyClickListener(shouldWobble: Boolean = false, clickListener: ((view: View) -> Unit)?) {
  // The plain OnClickListener serves clicks that do not come through touch, since the touch
  // listener consumes touch events.
  setOnClickListener(if (clickListener != null) View.OnClickListener { clickListener.invoke(it) } else null)
  // A null clickListener clears the click listener and installs a touch listener returning false,
  // so the view handles touches as usual.
  setOnTouchListener(
      if (clickListener != null) {
        BouncyClickListenerEtil(context, object : BouncyClickListenerEtil.ClickListener {
          override fun onClick(view: View) {
            // Wobble right, then left, then back to rest
            if (shouldWobble) view.post {
              view.animate().rotation(10f).setDuration(60).withEndAction {
                view.animate().rotation(-10f).setDuration(60).withEndAction {
                  view.animate().rotation(0f).setDuration(60)
                }
              }
            }
            Timber.d("onClick received")
            clickListener.invoke(view)
          }
        })
      } else View.OnTouchListener { _, _ -> false })
}

/** Use when you want a clickListener AND/OR a longClickListener */
fun View.setBouncyClickListener(shouldWobble: Boolean = false, onClick: ((view: View) -> Unit)?, longClickListener: ((view: View) -> Unit)?) {
  // A LongClickListener object is always passed, even when longClickListener is null, so a press
  // held past LONG_CLICK_THRESHOLD takes the long-click path and onClick does not run.
  setOnTouchListener(BouncyClickListenerEtil(context, object : BouncyClickListenerEtil.ClickListener {
    override fun onClick(view: View) {
      if (shouldWobble) view.post {
        view.animate().rotation(10f).setDuration(60).withEndAction {
          view.animate().rotation(-10f).setDuration(60).withEndAction {
            view.animate().rotation(0f).setDuration(60)
          }
        }
      }
      onClick?.invoke(view)
    }
  }, object : BouncyClickListenerEtil.LongClickListener {
    override fun onLongClick(view: View) {
      if (shouldWobble) view.post {
        view.animate().rotation(10f).setDuration(60).withEndAction {
          view.animate().rotation(-10f).setDuration(60).withEndAction {
            view.animate().rotation(0f).setDuration(60)
          }
        }
      }
      longClickListener?.invoke(view)
    }
  }))
}

fun View.setBouncyLongClickListener(longClickListener: (view: View) -> Unit) {
  // Passes null for the click listener, so releasing before the threshold only bounces the view.
  setOnTouchListener(BouncyClickListenerEtil(context, null, object : BouncyClickListenerEtil.LongClickListener {
    override fun onLongClick(view: View) {
      longClickListener.invoke(view)
    }
  }))
}

fun View.setCoordinateBouncyClickListener(coordinateClickListener: BouncyClickListenerEtil.CoordinateClickListener) {
  setCoordinateBouncyClickListener { view, touchX, touchY -> coordinateClickListener.onCoordinateClick(view, touchX, touchY) }
}

fun View.setCoordinateBouncyClickListener(coordinateClickListener: (view: View, touchX: Float, touchY: Float) -> Unit) {
  // The named argument leaves the click and long-click listeners null; touchX and touchY are the
  // ACTION_UP position in the view's own coordinates.
  setOnTouchListener(BouncyClickListenerEtil(context, coordinateClickListener = object : BouncyClickListenerEtil.CoordinateClickListener {
    override fun onCoordinateClick(view: View, touchX: Float, touchY: Float) {
      coordinateClickListener(view, touchX, touchY)
    }
  }))
}
