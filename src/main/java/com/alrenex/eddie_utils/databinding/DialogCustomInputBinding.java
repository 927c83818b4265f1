/*
 * Gives typed access to the dialog_custom_input layout: its LinearLayout root, an editable input
 * field and a title. bind searches the whole tree under the root for each view and refuses to
 * build the binding if either is missing.
 */
package com.alrenex.eddie_utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.alrenex.eddie_utils.R;
import com.alrenex.eddie_utils.eui.FontEditText;
import com.alrenex.eddie_utils.eui.FontTextView;

public final class DialogCustomInputBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FontEditText input;

  public final FontTextView title;

  private DialogCustomInputBinding(LinearLayout rootView, FontEditText input,
      FontTextView title) {
    this.rootView = rootView;
    this.input = input;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogCustomInputBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogCustomInputBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater give the root layout params from
    // that parent, while the root is added only on request.
    View root = inflater.inflate(R.layout.dialog_custom_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogCustomInputBinding bind(View rootView) {
    // The id variable is reused for each lookup so the error branch can name whichever view was
    // not found, input before title.
    int id = R.id.input;
    FontEditText input = rootView.findViewById(id);
    if (input == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.title;
    FontTextView title = rootView.findViewById(id);
    if (title == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new DialogCustomInputBinding((LinearLayout) rootView, input, title);
  }
}
