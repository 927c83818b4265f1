/*
 * Listener that casts its target by index and forwards the b_2 instance, value and velocity to the
 * ViewLiveEditorTouchListener X or Y handler, or to AnimationEtil.onTouchActionEnd.
 */
package com.alrenex.etils.etil;

import androidx.dynamicanimation.animation.b_2;

import mi.a_2;

public final class TouchSpringListener implements b_2.q_2 {
  public final int index;
  public final Object target;

  public TouchSpringListener(Object target, int index) {
    this.index = index;
    this.target = target;
  }

  @Override
  public void a(b_2 spring, float value, float velocity) {
    // Indexes 0 and 1 need a ViewLiveEditorTouchListener target and any other index needs an a_2;
    // otherwise the cast throws when the callback fires.
    switch (index) {
      case 0: ViewLiveEditorTouchListener.onSpringEndX((ViewLiveEditorTouchListener) target, spring, value, velocity); break;
      case 1: ViewLiveEditorTouchListener.onSpringEndY((ViewLiveEditorTouchListener) target, spring, value, velocity); break;
      default: AnimationEtil.onTouchActionEnd((a_2) target, spring, value, velocity); break;
    }
  }
}
