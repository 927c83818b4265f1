/*
 * Runs one of three static calls picked by the selector, each reinterpreting the two stored
 * untyped objects: the callback becomes an ExperimentalPromptActivity, a ViewGroup or a
 * SettingsActivity, and the value becomes a String, a ViewGroup or a Runnable.
 */
package com.alrenex.writeaday.activities;

import android.view.KeyEvent;
import android.view.ViewGroup;

public final class MultiTargetRunnable implements Runnable {

    public final Object value;
    public final KeyEvent.Callback callback;
    public final int selector;

    public MultiTargetRunnable(KeyEvent.Callback callback, Object value, int selector) {
        this.selector = selector;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        int selector = this.selector;
        Object value = this.value;
        KeyEvent.Callback callback = this.callback;
        // Callers must pair the selector with matching argument types, because the constructor
        // checks nothing and a mismatch surfaces only here as a ClassCastException.
        switch (selector) {
            case 0:
                ExperimentalPromptActivity$onCreate$1$1.showPrompt((ExperimentalPromptActivity) callback, (String) value);
                break;
            case 1:
                SettingsActivity.swapViewGroups((ViewGroup) callback, (ViewGroup) value);
                break;
            default:
                SettingsActivity.runAfterUpdate((SettingsActivity) callback, (Runnable) value);
                break;
        }
    }
}
