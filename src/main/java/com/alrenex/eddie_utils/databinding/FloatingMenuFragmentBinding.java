/*
 * Binds the floating_menu_fragment layout: a FrameLayout root whose tree contains a curtain view
 * and a Carbon LinearLayout dialog container. It works like the other bindings: inflate detached,
 * optionally add to the parent, then bind every required child or throw.
 */
package com.alrenex.eddie_utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import carbon.widget.LinearLayout;

import com.alrenex.eddie_utils.R;

public final class FloatingMenuFragmentBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Typed only as View, so any view class in the layout satisfies the lookup.
   */
  public final View blackCurtainBackground;

  public final LinearLayout mainDialogContainer;

  private FloatingMenuFragmentBinding(FrameLayout rootView, View blackCurtainBackground,
      LinearLayout mainDialogContainer) {
    this.rootView = rootView;
    this.blackCurtainBackground = blackCurtainBackground;
    this.mainDialogContainer = mainDialogContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FloatingMenuFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FloatingMenuFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while not attaching lets the inflater size the root from the parent's layout
    // params.
    View root = inflater.inflate(R.layout.floating_menu_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FloatingMenuFragmentBinding bind(View rootView) {
    int id = R.id.black_curtain_background;
    View blackCurtainBackground = rootView.findViewById(id);
    if (blackCurtainBackground == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.main_dialog_container;
    // Assigned to Carbon's LinearLayout, so the view with this id must be that class or the
    // assignment fails with a ClassCastException.
    LinearLayout mainDialogContainer = rootView.findViewById(id);
    if (mainDialogContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FloatingMenuFragmentBinding((FrameLayout) rootView, blackCurtainBackground,
        mainDialogContainer);
  }
}
