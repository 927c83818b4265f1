/*
 * Runnable bound to one ExpandableVerticalLinearLayout: kind 0 reapplies the layout's saved state,
 * and any other kind recomputes its center title positions.
 */
package com.alrenex.etils;

/**
 * Runs the layout step selected by {@code kind}.
 */
public final class SwitchedExpandableRunnable implements Runnable {
    public final int kind;
    public final ExpandableVerticalLinearLayout layout;

    @Override
    public final void run() {
      switch (this.kind) {
        case 0 -> ExpandableVerticalLinearLayout.applySavedState(this.layout);
        default -> ExpandableVerticalLinearLayout.updateCenterTitlePositions(this.layout);
      }
    }

    public SwitchedExpandableRunnable(ExpandableVerticalLinearLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }
}
