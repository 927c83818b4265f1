/*
 * Reports each tab selection to Analytics2 under the event name TAB_SELECT. Reselection and
 * unselection are ignored.
 */
package app.capture;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectionTracker implements TabLayout.BaseOnTabSelectedListener {
    public final String label;

    public TabSelectionTracker(String label) {
        this.label = label;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // The position is shown one-based: for label Home, position 0 is sent as "Home - <class
        // simple name> #1", with the class's full name as the last argument.
        Analytics2.getInstance().record("TAB_SELECT", this.label + " - " + tab.getClass().getSimpleName() + " #" + (tab.getPosition() + 1), tab.getClass().getName());
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
