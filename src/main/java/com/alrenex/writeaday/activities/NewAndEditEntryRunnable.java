/*
 * Calls one of three static NewAndEditEntryActivity methods on the activity held since
 * construction: selector 0 calls focusEntryInput, 1 calls showKeyboard, and any other value calls
 * scrollToBottom.
 */
package com.alrenex.writeaday.activities;

public final class NewAndEditEntryRunnable implements Runnable {

    public final NewAndEditEntryActivity activity;
    public final int selector;

    public NewAndEditEntryRunnable(NewAndEditEntryActivity newAndEditEntryActivity, int selector) {
        this.selector = selector;
        this.activity = newAndEditEntryActivity;
    }

    @Override
    public final void run() {
        // Both fields are final, so each instance always runs the same method on the same
        // activity.
        int selector = this.selector;
        NewAndEditEntryActivity activity = this.activity;
        switch (selector) {
            case 0:
                NewAndEditEntryActivity.focusEntryInput(activity);
                return;
            case 1:
                NewAndEditEntryActivity.showKeyboard(activity);
                return;
            default:
                NewAndEditEntryActivity.scrollToBottom(activity);
                return;
        }
    }
}
