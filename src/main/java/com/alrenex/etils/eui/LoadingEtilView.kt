/*
 * Shows a spinning, tinted loading icon centered in a FrameLayout. The constructor reads the
 * fgColor attribute first, then builds a ColorImageView from the loading drawable, tints it with
 * that color and starts AnimationEtil.animateValues, whose 0 to 360 values are written to the
 * icon's rotation.
 */
package com.alrenex.etils.eui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

import com.alrenex.etils.R
import com.alrenex.etils.etil.AnimationEtil

class LoadingEtilView : FrameLayout {
  /**
   * Replaced in initArgs; when fgColor is unset it becomes gray, not this white.
   */
  private var arg_fgPrimary = Color.WHITE

  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
    // Must run before initLoadingIcon, which reads arg_fgPrimary when tinting.
    initArgs(context, attrs)
    initLoadingIcon(context)
  }

  private fun initArgs(context: Context, attrs: AttributeSet?) {
    val a = context.theme.obtainStyledAttributes(
        attrs, R.styleable.LoadingEtilView, 0, 0
    )

    arg_fgPrimary = a.getColor(R.styleable.LoadingEtilView_fgColor, Color.GRAY)

    a.recycle()
  }

  private fun initLoadingIcon(context: Context) {
    val loadingImageView = ColorImageView(context)
    loadingImageView.setImageResource(R.drawable.loading)
    loadingImageView.setCustomColor(arg_fgPrimary)

    AnimationEtil.animateValues(
        0f, 360f,
        -1L,
        { },
        { value -> loadingImageView.rotation = value })

    val frameParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    frameParams.gravity = Gravity.CENTER
    addView(loadingImageView, frameParams)
  }
}
