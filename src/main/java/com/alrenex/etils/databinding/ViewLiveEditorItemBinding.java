/*
 * Inflates the view_live_editor_item layout, or wraps an inflated copy, and exposes its root, two
 * FrameLayouts and two text views as typed final fields. Both inflate overloads route through
 * bind, which checks each ID in field order and throws naming the first missing one, so the
 * private constructor only ever receives non-null views.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import carbon.widget.FrameLayout;
import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewLiveEditorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout leftButton;

  @NonNull
  public final FrameLayout rightButton;

  @NonNull
  public final FontTextView viewLiveEditorPropertyName;

  @NonNull
  public final FontTextView viewLiveEditorPropertyValue;

  private ViewLiveEditorItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout leftButton, @NonNull FrameLayout rightButton,
      @NonNull FontTextView viewLiveEditorPropertyName,
      @NonNull FontTextView viewLiveEditorPropertyValue) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.viewLiveEditorPropertyName = viewLiveEditorPropertyName;
    this.viewLiveEditorPropertyValue = viewLiveEditorPropertyValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveEditorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveEditorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the layout's root, not parent, depends on attachToRoot being false here; attaching
    // happens after inflation.
    View root = inflater.inflate(R.layout.view_live_editor_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveEditorItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.left_button;
      // Both button lookups expect carbon.widget.FrameLayout; a plain android FrameLayout with
      // this ID throws ClassCastException on assignment.
      FrameLayout leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.right_button;
      FrameLayout rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.view_live_editor_property_name;
      // If left_button and right_button were found but this ID is missing, id now holds it and the
      // exception names view_live_editor_property_name.
      FontTextView viewLiveEditorPropertyName = ViewBindings.findChildViewById(rootView, id);
      if (viewLiveEditorPropertyName == null) {
        break missingId;
      }

      id = R.id.view_live_editor_property_value;
      FontTextView viewLiveEditorPropertyValue = ViewBindings.findChildViewById(rootView, id);
      if (viewLiveEditorPropertyValue == null) {
        break missingId;
      }

      // Every lookup succeeded; the root is cast to carbon.widget.LinearLayout, so another root
      // class throws ClassCastException.
      return new ViewLiveEditorItemBinding((LinearLayout) rootView, leftButton, rightButton,
          viewLiveEditorPropertyName, viewLiveEditorPropertyValue);
    }
    // getResourceName converts the integer ID kept in id into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
