/*
 * Wraps the root LinearLayout of the daily_focus_week_fragment layout, inflating it or adopting a
 * root built elsewhere; no child views are looked up or kept, only the root behind getRoot.
 */
package com.alrenex.writeaday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.alrenex.writeaday.R;

/** The root of layout/daily_focus_week_fragment.xml; its rows are looked up by id. */
public final class DailyFocusWeekFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DailyFocusWeekFragmentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyFocusWeekFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyFocusWeekFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root, not the parent; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.daily_focus_week_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyFocusWeekFragmentBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, and without this check a null root would be cast and
    // stored, leaving getRoot returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new DailyFocusWeekFragmentBinding((LinearLayout) rootView);
  }
}
