/*
 * Sends a view click to one of two static handlers picked by the constructor's selector: 0 goes to
 * MainActivity.handleViewClick, and any other value goes to SettingsActivity.onSettingsViewClick.
 */
package com.alrenex.writeaday.activities;

import android.view.View;

public final class ClickDispatchListener implements View.OnClickListener {

    public final int selector;

    public ClickDispatchListener(int selector) {
        this.selector = selector;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                MainActivity.handleViewClick(view);
                return;
            default:
                SettingsActivity.onSettingsViewClick(view);
                return;
        }
    }
}
