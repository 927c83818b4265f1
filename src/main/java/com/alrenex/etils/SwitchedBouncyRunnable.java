/*
 * Lets one Runnable class stand in for nine bounce steps, chosen by a fixed kind. Kinds 0 to 2, 3
 * to 5 and 6 to 8 each map to the reset and the two wobble steps of one of three
 * setBouncyClickListener variants.
 */
package com.alrenex.etils;

import android.view.View;

/**
 * Runs the bounce animation step selected by {@code kind} on a view.
 */
public final class SwitchedBouncyRunnable implements Runnable {
    public final int kind;
    public final View view;

    @Override
    public final void run() {
      switch (this.kind) {
        case 0 -> BouncyClickListenerEtilKt$setBouncyClickListener$3.reset(this.view);
        case 1 -> BouncyClickListenerEtilKt$setBouncyClickListener$3.wobbleRight(this.view);
        case 2 -> BouncyClickListenerEtilKt$setBouncyClickListener$3.wobbleLeft(this.view);
        case 3 -> BouncyClickListenerEtilKt$setBouncyClickListener$4.reset(this.view);
        case 4 -> BouncyClickListenerEtilKt$setBouncyClickListener$4.wobbleLeft(this.view);
        case 5 -> BouncyClickListenerEtilKt$setBouncyClickListener$4.wobbleRight(this.view);
        case 6 -> BouncyClickListenerEtilKt$setBouncyClickListener$5.reset(this.view);
        case 7 -> BouncyClickListenerEtilKt$setBouncyClickListener$5.wobbleRight(this.view);
        // Every kind outside 0 to 7, including negative values, reaches this branch, so an
        // unexpected kind still runs the $5 variant's left wobble.
        default -> BouncyClickListenerEtilKt$setBouncyClickListener$5.wobbleLeft(this.view);
      }
    }

    /**
     * The constructor takes the view first and then the kind.
     */
    public SwitchedBouncyRunnable(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }
}
