/*
 * Wraps a MainActivity and a selector so that one Runnable type can trigger any of twelve static
 * MainActivity operations, each taking the activity as its only argument. The selector is fixed at
 * construction, so each instance always runs the same operation.
 */
package com.alrenex.writeaday.activities;

public final class MainActivityTaskRunnable implements Runnable {

    public final MainActivity activity;
    /**
     * Case number of the operation to run; 0 to 10 map one-to-one to the cases below.
     */
    public final int selector;

    public MainActivityTaskRunnable(MainActivity mainActivity, int selector) {
        this.selector = selector;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int selector = this.selector;
        MainActivity activity = this.activity;
        switch (selector) {
            case 0:
                MainActivity.refreshEntries(activity);
                return;
            case 1:
                MainActivity.updateToolbar(activity);
                return;
            case 2:
                MainActivity.scrollToToday(activity);
                return;
            case 3:
                MainActivity.showOnboarding(activity);
                return;
            case 4:
                MainActivity.checkPremiumStatus(activity);
                return;
            case 5:
                MainActivity.updateStreak(activity);
                return;
            case 6:
                MainActivity.hideKeyboard(activity);
                return;
            case 7:
                MainActivity.animateFab(activity);
                return;
            case 8:
                MainActivity.showRatingPrompt(activity);
                return;
            case 9:
                MainActivity.syncUserData(activity);
                return;
            case 10:
                MainActivity.restoreScrollPosition(activity);
                return;
            // Every value outside 0 to 10, negatives included, runs showTutorial; no selector is
            // rejected.
            default:
                MainActivity.showTutorial(activity);
                return;
        }
    }
}
