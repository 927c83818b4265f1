/*
 * Adds Kotlin extensions on View and ViewPropertyAnimator for waiting on a measured size, reading
 * bounds and window positions, setting layout params, margins, padding and scale, and attaching
 * click listeners that vibrate before running a callback. Position getters give real values only
 * after layout. Layout setters reassign layoutParams so that each change triggers a new layout.
 */
package com.alrenex.etils.etil

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes

import com.alrenex.etils.setBouncyClickListener
import com.alrenex.etils.extensions.color
import com.alrenex.etils.extensions.dimen

/**
 * Runs block at once if the view already has a non-zero size. Otherwise it waits for the first
 * global layout that gives both sides a size, and only then removes the listener, so empty layout
 * passes are skipped.
 */
fun View.afterMeasured(block: () -> Unit) {
  if (this.measuredWidth > 0 && this.measuredHeight > 0) {
    block.invoke()
  } else {
    this.viewTreeObserver
           .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
             override fun onGlobalLayout() {
               if (measuredWidth > 0 && measuredHeight > 0) {
                 viewTreeObserver.removeOnGlobalLayoutListener(this)
                 block.invoke()
               }
             }
           })
  }
}

/**
 * Uses left, top, right and bottom, which are relative to the parent and not to the window.
 */
val View.bounds: Rect
  get() = Rect(left, top, right, bottom)

/** Only works once view is set up */
val View.centerX: Float
  get() {
    // A view at window x 100 with width 50 gives 125.0.
    val coords = IntArray(2)
    this.getLocationInWindow(coords)
    val x = coords[0]
    return x + this.width / 2f
  }

/** Only works once view is set up */
val View.centerY: Float
  get() {
    val coords = IntArray(2)
    this.getLocationInWindow(coords)
    val y = coords[1]
    return y + this.height / 2f
  }

fun View.getColor(@ColorRes colorRes: Int) = this.context.color(colorRes)

fun View.getDimensionPixelSize(@DimenRes dimenRes: Int) = this.context.dimen(dimenRes)

val View.layoutInflater: LayoutInflater
  get() = LayoutInflater.from(context)

/**
 * Despite the screen prefix, this getter and the next three read window coordinates, so they match
 * screen values only when the window sits at the screen origin.
 */
val View.screenBottom: Int
  get() {
    val coords = IntArray(2)
    this.getLocationInWindow(coords)
    val y = coords[1]
    return y + this.height
  }

val View.screenLeft: Int
  get() {
    val coords = IntArray(2)
    this.getLocationInWindow(coords)
    return coords[0]
  }

val View.screenRight: Int
  get() {
    val coords = IntArray(2)
    this.getLocationInWindow(coords)
    val x = coords[0]
    return x + this.width
  }

val View.screenTop: Int
  get() {
    val coords = IntArray(2)
    this.getLocationInWindow(coords)
    return coords[1]
  }

fun View.removeSelfFromParent() {
  val parent = this.parent as ViewGroup
  parent.removeView(this)
}

fun ViewPropertyAnimator.scaleXY(scaleAmount: Float): ViewPropertyAnimator {
  this.scaleX(scaleAmount)
  this.scaleY(scaleAmount)
  return this
}

fun View.setLayoutGravity(gravity: Int) {
  // Only FrameLayout and LinearLayout params carry gravity here, and any other params are left
  // unchanged, though they are still reassigned.
  if (layoutParams is FrameLayout.LayoutParams) {
    (layoutParams as FrameLayout.LayoutParams).gravity = gravity
  } else if (layoutParams is LinearLayout.LayoutParams) {
    (layoutParams as LinearLayout.LayoutParams).gravity = gravity
  }
  layoutParams = layoutParams
}

fun View.setLayoutHeight(height: Int) {
  layoutParams.height = height
  layoutParams = layoutParams
}

fun View.setLayoutWidth(width: Int) {
  layoutParams.width = width
  layoutParams = layoutParams
}

/**
 * Values are raw pixels, unlike the dp-based ViewEtil.setMargin. A null side keeps its current
 * margin, and the params must be MarginLayoutParams.
 */
fun View.setMargin(start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) {
  val marginLayoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
  if (start != null) marginLayoutParams.marginStart = start
  if (top != null) marginLayoutParams.topMargin = top
  if (end != null) marginLayoutParams.marginEnd = end
  if (bottom != null) marginLayoutParams.bottomMargin = bottom
  this.layoutParams = marginLayoutParams
}

fun View.setOnVibrateClickListener(durationMillis: Int = 4,
    callback: (View) -> Unit) {
  setBouncyClickListener { clickedView ->
    VibrationEtil.vibrate(context, durationMillis)
    callback.invoke(clickedView)
  }
}

fun View.setOnVibrateLongClickListener(durationMillis: Int = 4,
    callback: (View) -> Unit) {
  setOnLongClickListener { clickedView ->
    VibrationEtil.vibrate(context, durationMillis)
    callback.invoke(clickedView)
    // Returning true marks the long click as consumed, so the press does not also count as a
    // normal click.
    return@setOnLongClickListener true
  }
}

fun View.setPaddingBottom(bottom: Int) {
  this.setPadding(this.paddingStart, this.paddingTop, this.paddingEnd, bottom)
}

fun View.setPaddingEnd(paddingEnd: Int) {
  this.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
}

fun View.setPaddingStart(paddingStart: Int) {
  this.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
}

fun View.setPaddingTop(paddingTop: Int) {
  this.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
}

/** Sets scaleX and scaleY at the same time */
fun View.setScaleXY(scale: Float) {
  this.scaleX = scale
  this.scaleY = scale
}
