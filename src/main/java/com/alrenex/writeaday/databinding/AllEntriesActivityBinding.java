/*
 * Holds the five views of the all_entries_activity layout that the code uses, under a LinearLayout
 * root. inflate creates the layout and passes its root to bind. bind looks up each view by id and
 * throws NullPointerException naming the first one it cannot find.
 */
package com.alrenex.writeaday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alrenex.writeaday.R;

/** The views of layout/all_entries_activity.xml that the code binds. */
public final class AllEntriesActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView allEntriesRecyclerview;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView downloadButton;

  @NonNull
  public final TextView printButton;

  @NonNull
  public final TextView timeText;

  private AllEntriesActivityBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView allEntriesRecyclerview,
      @NonNull TextView dateText, @NonNull TextView downloadButton, @NonNull TextView printButton,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.allEntriesRecyclerview = allEntriesRecyclerview;
    this.dateText = dateText;
    this.downloadButton = downloadButton;
    this.printButton = printButton;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllEntriesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllEntriesActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here; the root joins the parent only through addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.all_entries_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllEntriesActivityBinding bind(@NonNull View rootView) {
    // Set before each lookup so that the error can name the missing id.
    int id;
    missingId: {
      // The recycler view is checked first; if it is missing, the search stops before the text
      // views are looked up.
      id = R.id.all_entries_recyclerview;
      RecyclerView allEntriesRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (allEntriesRecyclerview == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.download_button;
      TextView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.print_button;
      TextView printButton = ViewBindings.findChildViewById(rootView, id);
      if (printButton == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; a root that is not a LinearLayout fails the
      // cast.
      return new AllEntriesActivityBinding((LinearLayout) rootView, allEntriesRecyclerview, dateText,
          downloadButton, printButton, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown with the resource name of the last id tried; for example, a missing print button
    // gives a name ending in id/print_button.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
