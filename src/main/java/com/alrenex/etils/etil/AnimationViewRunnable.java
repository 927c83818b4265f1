/*
 * Deferred action that applies one integer value to a view through AnimationEtil. The mode picks
 * the property that changes: elevation, translation Z, scale, alpha or height.
 */
package com.alrenex.etils.etil;

import android.view.View;

public final class AnimationViewRunnable implements Runnable {
  public final int value;
  public final View view;
  public final int mode;

  public AnimationViewRunnable(View view, int value, int mode) {
    this.view = view;
    this.value = value;
    this.mode = mode;
  }

  @Override
  public void run() {
    // Modes 0 to 3 pick elevation, translateZ, scale and alpha. Mode 4 and any other value go to
    // changeHeight, and every handler takes the value before the view.
    switch (mode) {
      case 0: {
        AnimationEtil.changeViewElevation(value, view);
        break;
      }
      case 1: {
        AnimationEtil.changeTranslateZ(value, view);
        break;
      }
      case 2: {
        AnimationEtil.changeScale(value, view);
        break;
      }
      case 3: {
        AnimationEtil.changeAlpha(value, view);
        break;
      }
      default: {
        AnimationEtil.changeHeight(value, view);
        break;
      }
    }
  }
}
