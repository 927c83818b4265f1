/*
 * Binds the month_name TextView of a month_name_item layout together with its FrameLayout root,
 * either by inflating the layout or by taking a root built elsewhere.
 */
package com.alrenex.writeaday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alrenex.writeaday.R;

/** The views of layout/month_name_item.xml that the code binds. */
public final class MonthNameItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView monthName;

  private MonthNameItemBinding(@NonNull FrameLayout rootView, @NonNull TextView monthName) {
    this.rootView = rootView;
    this.monthName = monthName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonthNameItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonthNameItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The call returns the item root, not parent, because attachToRoot is false; parent still
    // shapes the root's LayoutParams, and a true attachToParent with a null parent fails on
    // addView.
    View root = inflater.inflate(R.layout.month_name_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonthNameItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block holds a single lookup; a null result skips the constructor and reaches the
    // throw with id set to month_name.
    missingId: {
      id = R.id.month_name;
      TextView monthName = ViewBindings.findChildViewById(rootView, id);
      if (monthName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a FrameLayout.
      return new MonthNameItemBinding((FrameLayout) rootView, monthName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
