/*
 * Spring animation update listener that forwards the animation, its current value and its velocity
 * on every update. Kind 0 sends them to BouncyClickListenerEtil.applyPressScale, and any other
 * kind sends them to SwitchViewEtil.onSpringUpdate, with the target cast to match.
 */
package com.alrenex.etils;

import androidx.dynamicanimation.animation.DynamicAnimation;

/**
 * Forwards spring animation updates to the view selected by {@code kind}.
 */
public final class SwitchedTransitionListener implements DynamicAnimation.OnAnimationUpdateListener {
  public final int kind;
  public final Object target;

  @Override
  public final void onAnimationUpdate(DynamicAnimation spring, float value, float velocity) {
    switch (this.kind) {
      case 0 -> BouncyClickListenerEtil.applyPressScale((BouncyClickListenerEtil) this.target, spring, value, velocity);
      default -> SwitchViewEtil.onSpringUpdate((SwitchViewEtil) this.target, spring, value, velocity);
    }
  }

  public SwitchedTransitionListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
  }

}
