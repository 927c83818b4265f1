/*
 * Lets one listener type reach ten different static SettingsActivity click handlers. The selector
 * fixed at construction picks the handler, which receives the held activity and the clicked view.
 */
package com.alrenex.writeaday.activities;

import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {

    public final SettingsActivity activity;
    /**
     * Read on every click but never changed, so a listener keeps a single target for its whole
     * lifetime.
     */
    public final int selector;

    public SettingsClickListener(SettingsActivity settingsActivity, int selector) {
        this.selector = selector;
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        // Fields are read into locals once, and the switch then makes exactly one call and
        // returns.
        int selector = this.selector;
        SettingsActivity activity = this.activity;
        switch (selector) {
            case 0:
                SettingsActivity.onReminderClick(activity, view);
                return;
            case 1:
                SettingsActivity.onThemeClick(activity, view);
                return;
            case 2:
                SettingsActivity.onBackupClick(activity, view);
                return;
            case 3:
                SettingsActivity.onLanguageClick(activity, view);
                return;
            case 4:
                SettingsActivity.onFeedbackClick(activity, view);
                return;
            case 5:
                SettingsActivity.onFontClick(activity, view);
                return;
            case 6:
                SettingsActivity.onPrivacyPolicyClick(activity, view);
                return;
            case 7:
                SettingsActivity.onPremiumClick(activity, view);
                return;
            case 8:
                SettingsActivity.onRateAppClick(activity, view);
                return;
            // Any selector outside 0 to 8 reaches onShareClick, so for example 9 and -1 both end
            // up here.
            default:
                SettingsActivity.onShareClick(activity, view);
                return;
        }
    }
}
