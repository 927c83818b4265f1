/*
 * Binds the views of the search bottom-sheet layout to typed fields, so callers reach the handle,
 * the search input, its container, the results list and the empty-results message without repeated
 * lookups. An instance comes either from inflate, which inflates the layout and passes its root to
 * bind, or from bind on an already inflated root. bind finds all six children in a fixed order and
 * either builds the binding or throws, so a returned binding never holds a null field.
 */
package com.alrenex.writeaday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import carbon.widget.LinearLayout;

import com.alrenex.etils.eui.FontEditText;
import com.alrenex.etils.eui.FontTextView;
import com.alrenex.writeaday.R;

import androidx.viewbinding.ViewBindings;

public final class SearchBottomSheetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View searchBottomSheetHandle;

  @NonNull
  public final FontEditText searchComposer;

  @NonNull
  public final FrameLayout searchComposerContainer;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final RecyclerView searchEntriesRecyclerView;

  @NonNull
  public final FontTextView searchNoEntriesFoundMessage;

  /**
   * Private, so every instance comes from bind after each child has been found.
   */
  private SearchBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull View searchBottomSheetHandle, @NonNull FontEditText searchComposer,
      @NonNull FrameLayout searchComposerContainer, @NonNull LinearLayout searchContainer,
      @NonNull RecyclerView searchEntriesRecyclerView,
      @NonNull FontTextView searchNoEntriesFoundMessage) {
    this.rootView = rootView;
    this.searchBottomSheetHandle = searchBottomSheetHandle;
    this.searchComposer = searchComposer;
    this.searchComposerContainer = searchComposerContainer;
    this.searchContainer = searchContainer;
    this.searchEntriesRecyclerView = searchEntriesRecyclerView;
    this.searchNoEntriesFoundMessage = searchNoEntriesFoundMessage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout's own root rather than parent,
    // and bind gets that root. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.search_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBottomSheetBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each null check breaks out to the shared error path below, and id always holds the ID looked
    // up last, so the message names the view that failed.
    missingId: {
      id = R.id.search_bottom_sheet_handle;
      View searchBottomSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (searchBottomSheetHandle == null) {
        break missingId;
      }

      id = R.id.search_composer;
      FontEditText searchComposer = (FontEditText) ViewBindings.findChildViewById(rootView, id);
      if (searchComposer == null) {
        break missingId;
      }

      id = R.id.search_composer_container;
      FrameLayout searchComposerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchComposerContainer == null) {
        break missingId;
      }

      id = R.id.search_container;
      LinearLayout searchContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.search_entries_recycler_view;
      RecyclerView searchEntriesRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (searchEntriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_no_entries_found_message;
      FontTextView searchNoEntriesFoundMessage = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (searchNoEntriesFoundMessage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type fails with a
      // ClassCastException, not the missing-view error.
      return new SearchBottomSheetBinding((LinearLayout) rootView, searchBottomSheetHandle,
          searchComposer, searchComposerContainer, searchContainer, searchEntriesRecyclerView,
          searchNoEntriesFoundMessage);
    }
    // This is reached only through a break, and getResourceName turns the numeric ID into a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
