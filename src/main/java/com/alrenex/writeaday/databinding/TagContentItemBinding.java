/*
 * Holds the views of one tag row: a LinearLayout root, the tag's name, its entry count, a
 * show-more text and a RecyclerView of entries. inflate never lets the inflater attach the view;
 * it adds the root to the parent itself when asked, then hands the root to bind. bind looks the
 * four children up in order and builds the binding only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing id.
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

/** The views of layout/tag_content_item.xml that the code binds. */
public final class TagContentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView numEntriesWithTag;

  @NonNull
  public final TextView tagEntryShowMore;

  @NonNull
  public final RecyclerView tagEntryRecyclerView;

  @NonNull
  public final TextView tagNameText;

  private TagContentItemBinding(@NonNull LinearLayout rootView, @NonNull TextView numEntriesWithTag,
      @NonNull TextView tagEntryShowMore, @NonNull RecyclerView tagEntryRecyclerView,
      @NonNull TextView tagNameText) {
    this.rootView = rootView;
    this.numEntriesWithTag = numEntriesWithTag;
    this.tagEntryShowMore = tagEntryShowMore;
    this.tagEntryRecyclerView = tagEntryRecyclerView;
    this.tagNameText = tagNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagContentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while attachToParent is false lets the parent supply layout params without
    // adding the view; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.tag_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagContentItemBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the view whose lookup failed. With num_entries_with_tag present but
    // tag_entry_show_more absent, the message names tag_entry_show_more, and the RecyclerView and
    // tag name are not searched.
    missingId: {
      id = R.id.num_entries_with_tag;
      TextView numEntriesWithTag = ViewBindings.findChildViewById(rootView, id);
      if (numEntriesWithTag == null) {
        break missingId;
      }

      id = R.id.tag_entry_show_more;
      TextView tagEntryShowMore = ViewBindings.findChildViewById(rootView, id);
      if (tagEntryShowMore == null) {
        break missingId;
      }

      id = R.id.tag_entry_recycler_view;
      RecyclerView tagEntryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tagEntryRecyclerView == null) {
        break missingId;
      }

      id = R.id.tag_name_text;
      TextView tagNameText = ViewBindings.findChildViewById(rootView, id);
      if (tagNameText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new TagContentItemBinding((LinearLayout) rootView, numEntriesWithTag, tagEntryShowMore,
          tagEntryRecyclerView, tagNameText);
    }
    // The resource name, not the raw int id, goes into the message so the missing view can be
    // identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
