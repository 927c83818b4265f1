/*
 * Inflates the custom toast layout and keeps typed references to its root and its text view.
 * inflate always inflates detached, adds the root to the parent only when asked, and hands it to
 * bind, which looks the text view up and throws if it is absent.
 */
package com.alrenex.eddie_utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import carbon.widget.LinearLayout;

import com.alrenex.eddie_utils.R;
import com.alrenex.eddie_utils.eui.FontTextView;

public final class CustomToastViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout customToastContainer;

  public final FontTextView customToastText;

  private CustomToastViewBinding(LinearLayout rootView, LinearLayout customToastContainer,
      FontTextView customToastText) {
    this.rootView = rootView;
    this.customToastContainer = customToastContainer;
    this.customToastText = customToastText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CustomToastViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CustomToastViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false and adding afterwards attaches the root at most once; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_toast_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CustomToastViewBinding bind(View rootView) {
    // The root view is the toast container itself
    LinearLayout customToastContainer = (LinearLayout) rootView;

    int id = R.id.custom_toast_text;
    FontTextView customToastText = rootView.findViewById(id);
    // A missing view fails at once with its full resource name instead of leaving a null field.
    if (customToastText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new CustomToastViewBinding((LinearLayout) rootView, customToastContainer, customToastText);
  }
}
