/*
 * Gives typed access to the dialog_custom layout: its LinearLayout root plus the title and
 * description text views. inflate goes through bind, which requires both views to be present in
 * the inflated tree.
 */
package com.alrenex.eddie_utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.alrenex.eddie_utils.R;
import com.alrenex.eddie_utils.eui.FontTextView;

public final class DialogCustomBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FontTextView description;

  public final FontTextView title;

  private DialogCustomBinding(LinearLayout rootView, FontTextView description,
      FontTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogCustomBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogCustomBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated unattached and added by hand only when attachToParent is true, so a
    // null parent works only with false.
    View root = inflater.inflate(R.layout.dialog_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogCustomBinding bind(View rootView) {
    // Checks run description first, then title; the first missing view throws a
    // NullPointerException naming its resource.
    int id = R.id.description;
    FontTextView description = rootView.findViewById(id);
    if (description == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.title;
    FontTextView title = rootView.findViewById(id);
    if (title == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the layout's root to be an android.widget.LinearLayout.
    return new DialogCustomBinding((LinearLayout) rootView, description, title);
  }
}
