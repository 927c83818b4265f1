package com.alrenex.etils.etil

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

object AnimationEtil {

  /**
   * Animates a value from one float to another over durationMillis, handing each step to onUpdate.
   * A duration of -1 repeats the run (one second each) for ever, linearly.
   */
  @JvmStatic
  fun animateValues(from: Float, to: Float, durationMillis: Long, onEnd: () -> Unit, onUpdate: (Float) -> Unit): ValueAnimator {
    return ValueAnimator.ofFloat(from, to).apply {
      if (durationMillis < 0) {
        duration = 1000L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
      } else {
        duration = durationMillis
      }
      addUpdateListener { onUpdate(it.animatedValue as Float) }
      addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) = onEnd()
      })
      start()
    }
  }

  /**
   * Springs a value from one float to another with the given spring, handing each step to
   * onUpdate.
   */
  @JvmStatic
  fun animateValues_springAnimation(from: Float, to: Float, springForce: SpringForce, onUpdate: (Float) -> Unit, onEnd: () -> Unit): SpringAnimation {
    return SpringAnimation(FloatValueHolder(from)).apply {
      spring = springForce.setFinalPosition(to)
      addUpdateListener { _, value, _ -> onUpdate(value) }
      addEndListener { _, _, _, _ -> onEnd() }
      start()
    }
  }

  /**
   * Fades the views out over durationMillis, then removes them from the layout.
   */
  @JvmStatic
  fun hideAndAnimateViews(views: Array<View>, durationMillis: Long) {
    views.forEach { view ->
      view.animate().alpha(0f).setDuration(durationMillis).withEndAction { view.visibility = View.GONE }
    }
  }

  /**
   * Makes the views visible and fades them in over durationMillis.
   */
  @JvmStatic
  fun showAndAnimateViews(views: Array<View>, durationMillis: Long) {
    views.forEach { view ->
      view.visibility = View.VISIBLE
      view.alpha = 0f
      view.animate().alpha(1f).setDuration(durationMillis)
    }
  }
}
