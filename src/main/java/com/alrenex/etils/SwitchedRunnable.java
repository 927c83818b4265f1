/*
 * Runnable that covers seven actions and casts its target to whatever the chosen kind needs. Kinds
 * 0 to 5 cover a BouncyClickListenerEtil, a FontTextView title, an image load callback, NPSSurvey,
 * its dialog fragment and RealtimeAgeEtil. Kind 6, any larger value and any negative kind run the
 * StatusBarStrober tick.
 */
package com.alrenex.etils;

import com.alrenex.etils.eui.FontTextView;

/**
 * Runs the action selected by {@code kind} on its target.
 */
public final class SwitchedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
      switch (this.kind) {
        case 0 -> BouncyClickListenerEtil.runDelayedAction((BouncyClickListenerEtil) this.target);
        case 1 -> ExpandableVerticalLinearLayout.refreshTitle((FontTextView) this.target);
        case 2 -> ImageEtil$loadImage$1.invokeCallback((mi.SpringCallback) this.target);
        case 3 -> NPSSurvey.onDelayedRun((NPSSurvey) this.target);
        case 4 -> NPSSurvey.NPSSurveyDialogFragment.runDelayed((NPSSurvey.NPSSurveyDialogFragment) this.target);
        case 5 -> RealtimeAgeEtil.onTick((RealtimeAgeEtil) this.target);
        default -> StatusBarStrober.onStrobeTick((StatusBarStrober) this.target);
      }
    }

    public SwitchedRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
