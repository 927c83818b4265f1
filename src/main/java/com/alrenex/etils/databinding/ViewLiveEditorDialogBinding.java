/*
 * Inflates the view_live_editor_dialog layout, or wraps an inflated copy, and exposes its root and
 * one RecyclerView. Either inflate overload passes the root to bind, which looks the RecyclerView
 * up by ID, throws with that ID's resource name if it is missing, and otherwise builds the
 * instance through the private constructor.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import carbon.widget.LinearLayout;

import com.alrenex.etils.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewLiveEditorDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView liveEditorRecyclerView;

  private ViewLiveEditorDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView liveEditorRecyclerView) {
    this.rootView = rootView;
    this.liveEditorRecyclerView = liveEditorRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveEditorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot turn the root's layout_ attributes into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveEditorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_live_editor_dialog, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveEditorDialogBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.live_editor_recycler_view;
      RecyclerView liveEditorRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (liveEditorRecyclerView == null) {
        break missingId;
      }

      // The root must be a carbon.widget.LinearLayout; another class throws ClassCastException
      // here after the lookup has succeeded.
      return new ViewLiveEditorDialogBinding((LinearLayout) rootView, liveEditorRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
