/*
 * Touch listener whose kind decides how the stored target is cast: kind 0 treats it as a
 * HorizontalScrollViewWithSnapEtil, and any other kind treats it as a PageIndicatorEtil. The
 * handler's boolean is returned unchanged, so the handler decides whether Android counts the touch
 * as consumed.
 */
package com.alrenex.etils;

import android.view.MotionEvent;
import android.view.View;

import carbon.widget.x_2;

/**
 * Forwards touch events to the view selected by {@code kind}.
 */
public final class SwitchedTouchListener implements View.OnTouchListener {
    public final int kind;
    public final x_2 target;

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
      switch (this.kind) {
        case 0:
          return HorizontalScrollViewWithSnapEtil.onSnapTouch((HorizontalScrollViewWithSnapEtil) this.target, view, event);
        default:
          return PageIndicatorEtil.onIndicatorTouch((PageIndicatorEtil) this.target, view, event);
      }
    }

    public SwitchedTouchListener(x_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
