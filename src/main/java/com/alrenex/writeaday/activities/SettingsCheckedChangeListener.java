/*
 * Forwards every toggle, with the button and its new checked state, to
 * SettingsActivity.onSwitchCheckedChanged.
 */
package com.alrenex.writeaday.activities;

import android.widget.CompoundButton;

public final class SettingsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SettingsActivity.onSwitchCheckedChanged(compoundButton, z);
    }
}
