/*
 * Binds the plus_icon ImageView of a plus_button layout with its FrameLayout root, either by
 * inflating the layout or by binding a root built elsewhere.
 */
package com.alrenex.writeaday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alrenex.writeaday.R;

/** The views of layout/plus_button.xml that the code binds. */
public final class PlusButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView plusIcon;

  private PlusButtonBinding(@NonNull FrameLayout rootView, @NonNull ImageView plusIcon) {
    this.rootView = rootView;
    this.plusIcon = plusIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlusButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlusButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater returns the button root because attachToRoot is false; parent, if given, only
    // provides LayoutParams until addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.plus_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlusButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.plus_icon;
      // findChildViewById looks below rootView, so the root itself is never matched; a view with
      // this id that is not an ImageView throws ClassCastException on assignment.
      ImageView plusIcon = ViewBindings.findChildViewById(rootView, id);
      if (plusIcon == null) {
        break missingId;
      }

      return new PlusButtonBinding((FrameLayout) rootView, plusIcon);
    }
    // Reached only when plus_icon is absent; getResourceName gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
