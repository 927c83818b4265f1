/*
 * Runnable holding a single view and a mode. When run, it starts the new-editor layout animation,
 * centers the view, initializes it through DateEtil, or makes it gain focus through ViewEtil.
 */
package com.alrenex.etils.etil;

import android.view.View;

public final class ViewActionRunnable implements Runnable {
  public final int mode;
  public final View view;

  public ViewActionRunnable(View view, int mode) {
    this.view = view;
    this.mode = mode;
  }

  @Override
  public void run() {
    // Mode 3 and any value outside 0 to 2 reach gainFocus_hack.
    switch (mode) {
      case 0: {
        AnimationEtil.runNewEditorLayoutAnimation(view);
        break;
      }
      case 1: {
        AnimationEtil.centerView(view);
        break;
      }
      case 2: {
        DateEtil.initializeView(view);
        break;
      }
      default: {
        ViewEtil.INSTANCE.gainFocus_hack(view);
        break;
      }
    }
  }
}
