/*
 * Listener that passes each b_2 callback, together with the stored start value, end value and
 * callback, to AnimationEtil.animatorUpdated.
 */
package com.alrenex.etils.etil;

import androidx.dynamicanimation.animation.b_2;

import mi.l_2;

public final class SpringUpdateListener implements b_2.r_2 {
  public final float startValue;
  public final float endValue;
  public final l_2 callback;

  public SpringUpdateListener(float startValue, float endValue, l_2 callback) {
    this.startValue = startValue;
    this.endValue = endValue;
    this.callback = callback;
  }

  @Override
  public void a(b_2 animation, float normValue, float velocity) {
    // Sent as the fixed 0 to 100 range that goes with normValue. The real bounds travel separately
    // as startValue and endValue.
    final float normFrom = 0f;
    final float normTo = 100f;
    AnimationEtil.animatorUpdated(normFrom, normTo, startValue, endValue, callback, animation, normValue, velocity);
  }
}
