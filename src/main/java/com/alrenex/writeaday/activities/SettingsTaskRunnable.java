/*
 * Runs one of eight static SettingsActivity methods on the held activity, chosen by the selector
 * given at construction. Each case is a single call with the activity as its only argument.
 */
package com.alrenex.writeaday.activities;

public final class SettingsTaskRunnable implements Runnable {

    public final SettingsActivity activity;
    public final int selector;

    /**
     * The int argument becomes the selector and cannot change afterwards.
     */
    public SettingsTaskRunnable(SettingsActivity settingsActivity, int i) {
        this.selector = i;
        this.activity = settingsActivity;
    }

    @Override
    public final void run() {
        int selector = this.selector;
        SettingsActivity activity = this.activity;
        switch (selector) {
            case 0:
                SettingsActivity.refreshReminderTime(activity);
                return;
            case 1:
                SettingsActivity.refreshTheme(activity);
                return;
            case 2:
                SettingsActivity.refreshBackupStatus(activity);
                return;
            case 3:
                SettingsActivity.refreshLanguage(activity);
                return;
            case 4:
                SettingsActivity.refreshFont(activity);
                return;
            case 5:
                SettingsActivity.refreshPremiumState(activity);
                return;
            case 6:
                SettingsActivity.refreshStreakSettings(activity);
                return;
            // Any value outside 0 to 6 lands here, so refreshLayout also serves as the fallback.
            default:
                SettingsActivity.refreshLayout(activity);
                return;
        }
    }
}
