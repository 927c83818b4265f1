/*
 * Binds one search result row, made of a date label, the entry text and a relative-time label, to
 * typed fields. inflate builds the row without attaching it by default and passes its root to
 * bind. bind looks up the three labels in order and returns a binding only when all are found.
 * Otherwise it throws, so no field of a returned binding is null.
 */
package com.alrenex.writeaday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import carbon.widget.LinearLayout;

import com.alrenex.etils.eui.FontTextView;
import com.alrenex.writeaday.R;

import androidx.viewbinding.ViewBindings;

public final class SearchEntryItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView searchEntryDateText;

  @NonNull
  public final FontTextView searchEntryText;

  @NonNull
  public final FontTextView searchEntryTimeAgoText;

  private SearchEntryItemBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView searchEntryDateText, @NonNull FontTextView searchEntryText,
      @NonNull FontTextView searchEntryTimeAgoText) {
    this.rootView = rootView;
    this.searchEntryDateText = searchEntryDateText;
    this.searchEntryText = searchEntryText;
    this.searchEntryTimeAgoText = searchEntryTimeAgoText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchEntryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchEntryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false, so the returned view is the row
    // itself and not parent. This lets a list adapter pass its parent for layout parameters while
    // leaving attachment to the list. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.search_entry_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchEntryItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The label gives one exit for every failed lookup, and id still names the view that was not
    // found.
    missingId: {
      id = R.id.search_entry_date_text;
      FontTextView searchEntryDateText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (searchEntryDateText == null) {
        break missingId;
      }

      id = R.id.search_entry_text;
      FontTextView searchEntryText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (searchEntryText == null) {
        break missingId;
      }

      id = R.id.search_entry_time_ago_text;
      FontTextView searchEntryTimeAgoText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (searchEntryTimeAgoText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new SearchEntryItemBinding((LinearLayout) rootView, searchEntryDateText,
          searchEntryText, searchEntryTimeAgoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
