/*
 * ValueAnimator update listener that forwards each animation frame to AnimationEtil, casting its
 * stored target by mode.
 */
package com.alrenex.etils.etil;

import android.animation.ValueAnimator;
import android.view.View;

import mi.l_2;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
  public final int mode;
  /**
   * Must be a View when mode is 0 and an l_2 otherwise. A wrong type fails with ClassCastException
   * on the first frame.
   */
  public final Object target;

  public AnimatorUpdateDispatcher(Object target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    switch (mode) {
      case 0:
        AnimationEtil.setupChangeAlpha(valueAnimator, (View) target);
        break;

      default:
        AnimationEtil.dispatchAnimatedValue((l_2) target, valueAnimator);
        break;
    }
  }
}
