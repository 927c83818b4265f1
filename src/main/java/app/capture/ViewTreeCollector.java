/*
 * Gathers views level by level into a shared list of weak references, capped at 60 entries.
 * initialize must run first, because the lists are null until then and collectChildren adds to
 * labels. A caller passes the child groups found on one level back in as the refs of the next. The
 * weak references let the views be collected while they are still held here.
 */
package app.capture;

import android.view.View;
import android.view.ViewGroup;

import layout.Layout2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ViewTreeCollector {
    public static ViewTreeCollector instance = null;
    public ArrayList clickables;
    public Layout2 layout;
    public ArrayList candidates;
    public ArrayList labels;
    public ArrayList matches;
    public ArrayList results;
    public StringBuilder textBuilder;

    public static boolean hasContentDescription(View view) {
        return view.getContentDescription() != null && view.getContentDescription().length() > 0;
    }

    // Collects the direct children of the group, stopping once 60 views are held
    public final void collectChildren(ViewGroup viewGroup, List<WeakReference<ViewGroup>> collectorList) {
        // The cap is checked before each add, so with 58 views already held and five children,
        // only the first two are added.
        for (int i = 0; i < viewGroup.getChildCount() && this.labels.size() < 60; i++) {
            this.labels.add(new WeakReference(viewGroup.getChildAt(i)));
            // Child groups go to collectorList only when one is given, so a null list adds the
            // children to labels without queueing a deeper level.
            if ((viewGroup.getChildAt(i) instanceof ViewGroup) && collectorList != null) {
                collectorList.add(new WeakReference((ViewGroup) viewGroup.getChildAt(i)));
            }
        }
    }

    public final void collectFromRefs(List<WeakReference<ViewGroup>> refs, List<WeakReference<ViewGroup>> childRefs) {
        for (int i = 0; i < refs.size() && this.labels.size() < 60; i++) {
            ViewGroup viewGroup = refs.get(i).get();
            // Groups whose weak reference has been cleared are skipped.
            if (viewGroup != null) {
                collectChildren(viewGroup, childRefs);
            }
        }
    }

    /**
     * Calling this again discards anything already collected.
     */
    public final void initialize() {
        labels = new ArrayList();
        clickables = new ArrayList();
        candidates = new ArrayList();
        matches = new ArrayList();
        results = new ArrayList();
        textBuilder = new StringBuilder();
        layout = new Layout2(17, 0);
    }

    public interface ViewVisitor {
    }
}
