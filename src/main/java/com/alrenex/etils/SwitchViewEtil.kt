/*
 * Draws an animated on/off switch as a fixed-size FrameLayout that holds a rounded background and
 * a dot. Changing isSwitchOn, by click or in code, retargets four springs. One animates a plain
 * value whose updates recolor both drawables, one slides the dot sideways, and two scale the whole
 * view. onLayout works out how far the dot travels, so the setter waits for the next pre-draw
 * before updating the springs.
 */
package com.alrenex.etils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.view.doOnPreDraw
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.etil.setScaleXY
import com.alrenex.etils.extensions.attrColor
import kotlin.math.roundToInt

/**
 * A switch made of a rounded background and a dot. [rootSpringAnimation] runs from 0 (off) to 1 (on)
 * and its progress drives the stroke and fill colors of the views.
 */
class SwitchViewEtil @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
  : FrameLayout(context, attrs) {

  interface SwitchListener {
    fun onSwitchUpdated(switchOn: Boolean)
  }

  /**
   * Every assignment notifies the listener, even when the value is unchanged. The click handler
   * also calls updateSwitchState directly, and this deferred call then retargets the same values
   * once layout has set the dot's on-position.
   */
  var isSwitchOn: Boolean = false
    set(value) {
      field = value
      listener?.onSwitchUpdated(value)
      doOnPreDraw { updateSwitchState() }
    }

  private var listener: SwitchListener? = null
  private val dotSpacing = 4.dpToPx
  private val rootHeight = 28.dpToPx
  /**
   * Always twice the height; for example, 56 px high gives 112 px wide.
   */
  private val rootWidth = (rootHeight * 2f).roundToInt()
  private val foregroundColor = context.attrColor(R.attr.fgPrimary)
  private val strokeWidth = 1.5f.dpToPx.roundToInt()

  private val switchOffStrokeAlpha = .4f
  private val switchOnStrokeAlpha = 1f

  private val backgroundView: View
  private val dotView: View

  private val rootSpringAnimation: SpringAnimation
  private val dotTranslationXSpringAnimation: SpringAnimation

  private val rootScaleXSpringAnimation: SpringAnimation
  private val rootScaleYSpringAnimation: SpringAnimation
  private val rootScaleSpringForce: SpringForce

  /**
   * Stays -1 until onLayout computes it from the laid-out size.
   */
  private var switchOnTranslationX_dot: Float = -1f
  private var switchOffTranslationX_dot: Float = 0f

  private val switchOffScale_root: Float = .95f
  private val switchOnScale_root: Float = 1f

  init {
    // Initialize Views
    backgroundView = View(context).apply {
      background = GradientDrawable().apply {
        cornerRadius = 999f
        setStroke(strokeWidth, getStrokeColor(0f))
      }
    }
    dotView = View(context).apply {
      background = GradientDrawable().apply {
        cornerRadius = 999f
        setStroke(strokeWidth, getStrokeColor(0f))
      }
    }

    // Initialize Springs
    rootSpringAnimation = SpringAnimation(FloatValueHolder(0f)).apply {
      addUpdateListener { animation, value, velocity ->
        onRootSpringUpdate(animation, value, velocity)
      }
    }

    dotTranslationXSpringAnimation = SpringAnimation(dotView, DynamicAnimation.TRANSLATION_X)
    // A damping ratio below 1 lets the dot overshoot and bounce before it settles.
    dotTranslationXSpringAnimation.spring = SpringForce().apply {
      setStiffness(1200f)
      setDampingRatio(.5f)
    }

    // Both scale springs share this one force, so X and Y move alike.
    rootScaleSpringForce = SpringForce().apply {
      setStiffness(1500f)
      setDampingRatio(.5f)
    }

    rootScaleXSpringAnimation = SpringAnimation(this@SwitchViewEtil, DynamicAnimation.SCALE_X).apply {
      spring = rootScaleSpringForce
    }
    rootScaleYSpringAnimation = SpringAnimation(this@SwitchViewEtil, DynamicAnimation.SCALE_Y).apply {
      spring = rootScaleSpringForce
    }

    // initViews sets the 0.95 scale first, so the initial off update targets the values every
    // spring already starts at.
    initViews()
    updateSwitchState(isOn = false)
    initListeners()
  }

  private fun getBackgroundColor(animationProgress: Float): Int {
    // The spring value itself is the alpha argument here, unlike the stroke, which gets a mapped
    // value.
    return ColorEtil.applyAlpha(foregroundColor, animationProgress)
  }

  private fun getStrokeColor(animationProgress: Float): Int {
    // Passes the 0..1 progress to Etil.mapValueClamped together with the off and on stroke alphas,
    // 0.4 and 1.
    val strokeAlpha = Etil.mapValueClamped(animationProgress, 0f, 1f, switchOffStrokeAlpha, switchOnStrokeAlpha)
    return ColorEtil.applyAlpha(foregroundColor, strokeAlpha)
  }

  private fun initListeners() {
    setBouncyClickListener {
      isSwitchOn = !isSwitchOn
      updateSwitchState()
    }
  }

  private fun initViews() {
    setScaleXY(switchOffScale_root)
    addView(backgroundView)
    addView(dotView)
  }

  private fun onRootSpringUpdate(animation: DynamicAnimation<*>, value: Float, velocity: Float) {
    setGradientDrawableStrokeColor(backgroundView, getStrokeColor(value))
    dotView.run {
      setGradientDrawableStrokeColor(this, getStrokeColor(value))
      setGradientDrawableBackgroundColor(this, getBackgroundColor(value))
    }
  }

  private fun setGradientDrawableBackgroundColor(view: View, @ColorInt color: Int) {
    (view.background as? GradientDrawable)?.setColor(color)
  }

  /**
   * setStroke takes width and color together, so the stored strokeWidth is passed again on every
   * color change.
   */
  private fun setGradientDrawableStrokeColor(view: View, @ColorInt color: Int) {
    (view.background as? GradientDrawable)?.setStroke(strokeWidth, color)
  }

  private fun updateSwitchState(isOn: Boolean = isSwitchOn) {
    rootSpringAnimation.animateToFinalPosition(if (isOn) 1f else 0f)

    dotTranslationXSpringAnimation.animateToFinalPosition(if (isOn) switchOnTranslationX_dot else switchOffTranslationX_dot)

    rootScaleXSpringAnimation.animateToFinalPosition(if (isOn) switchOnScale_root else switchOffScale_root)
    rootScaleYSpringAnimation.animateToFinalPosition(if (isOn) switchOnScale_root else switchOffScale_root)
  }

  fun addSwitchListener(listener: SwitchListener) {
    this.listener = listener
  }

  /**
   * Sets the dot size from the height and stores switchOnTranslationX_dot. At 112x56 px with 8 px
   * spacing, the dot is 40 px and travels 112 - 40 - 16 = 56 px, which leaves it 8 px from the
   * right edge.
   */
  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)

    val width = right - left
    val height = bottom - top

    if (backgroundView.layoutParams.width != width
        && backgroundView.layoutParams.height != height) {
      backgroundView.layoutParams = FrameLayout.LayoutParams(width, height)
    }

    val dotSize = (height - (dotSpacing * 2))
    if (dotView.layoutParams.width != dotSize
        && dotView.layoutParams.height != dotSize) {

      dotView.layoutParams = FrameLayout.LayoutParams(dotSize, dotSize).apply {

        // Inside apply, rightMargin and bottomMargin read the new params' own values, so only the
        // left and top spacing is set.
        setMargins(
          dotSpacing,
          dotSpacing,
          rightMargin,
          bottomMargin)
      }
    }
    switchOnTranslationX_dot = ((width - dotSize) - (dotSpacing * 2)).toFloat()
  }

  /**
   * The parent's constraints are ignored, so the view is always measured at rootWidth by
   * rootHeight.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Determine set numbers for root layout and then call the onMeasure super to end it with our custom measurements
    super.onMeasure(
      View.MeasureSpec.makeMeasureSpec(rootWidth, View.MeasureSpec.EXACTLY),
      View.MeasureSpec.makeMeasureSpec(rootHeight, View.MeasureSpec.EXACTLY))
  }

}
