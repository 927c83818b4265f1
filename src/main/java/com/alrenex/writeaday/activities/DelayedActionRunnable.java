/*
 * Runs one of two static actions chosen by the selector given at construction: 0 calls
 * MainActivity$setListeners$11.runListenerAction, and every other value calls
 * NewAndEditEntryActivity.onDelayedAction.
 */
package com.alrenex.writeaday.activities;

public final class DelayedActionRunnable implements Runnable {

    public final int selector;

    public DelayedActionRunnable(int selector) {
        this.selector = selector;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                MainActivity$setListeners$11.runListenerAction();
                return;
            default:
                NewAndEditEntryActivity.onDelayedAction();
                return;
        }
    }
}
