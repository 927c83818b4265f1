/*
 * Wraps one of two static badge calls on GenericSelectableSectionHelperEtil so that it can be
 * handed around and run later as a Runnable; both calls receive the same view and view group.
 */
package com.alrenex.etils;

import android.view.View;
import android.view.ViewGroup;

public final class SelectableSectionRunnable implements Runnable {
    public final int kind;
    public final View view;
    public final ViewGroup viewGroup;

    /**
     * Argument order selects the action: (View, ViewGroup) gives kind 1, which runs
     * postBadgePosition, while the swapped order gives kind 0 and positionCurrentBadge.
     */
    public SelectableSectionRunnable(View view, ViewGroup viewGroup) {
        this.kind = 1;
        this.view = view;
        this.viewGroup = viewGroup;
    }

    public SelectableSectionRunnable(ViewGroup viewGroup, View view) {
        this.kind = 0;
        this.viewGroup = viewGroup;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                GenericSelectableSectionHelperEtil.positionCurrentBadge(this.view, this.viewGroup);
                return;
            default:
                GenericSelectableSectionHelperEtil.postBadgePosition(this.view, this.viewGroup);
                return;
        }
    }
}
