/*
 * Forwards a view click to a static handler chosen by the selector set at construction, casting
 * the stored c_2 to that handler's activity type.
 */
package com.alrenex.writeaday.activities;

import android.view.View;

import app.bridge.c_2;

public final class ActivityClickListener implements View.OnClickListener {

    public final c_2 activity;
    public final int selector;

    public ActivityClickListener(c_2 baseActivity, int selector) {
        this.selector = selector;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        c_2 activity = this.activity;
        switch (selector) {
            case 0:
                MainActivity.onMainViewClick((MainActivity) activity, view);
                return;
            // Every selector but 0 lands here, and the cast then fails unless the held object is a
            // NewAndEditEntryActivity.
            default:
                NewAndEditEntryActivity.onEntryViewClick((NewAndEditEntryActivity) activity, view);
                return;
        }
    }
}
