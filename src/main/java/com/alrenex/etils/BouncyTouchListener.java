/*
 * Touch listener that hands every touch event to BouncyClickListenerEtilKt.onBouncyTouch and
 * returns that result, which tells Android whether the event was consumed.
 */
package com.alrenex.etils;

import android.view.MotionEvent;
import android.view.View;

public final class BouncyTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
      return BouncyClickListenerEtilKt.onBouncyTouch(view, motionEvent);
    }
}
