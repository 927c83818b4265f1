/*
 * Binds menu_color_picker_item, a carbon FrameLayout root, to its two required child views,
 * menuColorBackground and menuColorStroke. inflate builds the tree and passes it to bind. bind
 * looks up each id in order and fails on the first one it cannot find.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import carbon.widget.FrameLayout;

import com.alrenex.etils.R;

import androidx.viewbinding.ViewBindings;

public final class MenuColorPickerItemBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Both child fields are plain View, so there is no cast: any widget class under
   * menu_color_background or menu_color_stroke is accepted.
   */
  @NonNull
  public final View menuColorBackground;

  @NonNull
  public final View menuColorStroke;

  private MenuColorPickerItemBinding(@NonNull FrameLayout rootView,
      @NonNull View menuColorBackground, @NonNull View menuColorStroke) {
    this.rootView = rootView;
    this.menuColorBackground = menuColorBackground;
    this.menuColorStroke = menuColorStroke;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public View getRoot_2() {
    return getRoot();
  }

  @NonNull
  public static MenuColorPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false; when attachToParent is true the root is added to parent by
   * hand, so parent must not be null.
   */
  @NonNull
  public static MenuColorPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_color_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * menu_color_background is looked up before menu_color_stroke. If both are missing, id still
   * holds R.id.menu_color_background when the block breaks, so the message names that resource.
   */
  @NonNull
  public static MenuColorPickerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menu_color_background;
      View menuColorBackground = ViewBindings.findChildViewById(rootView, id);
      if (menuColorBackground == null) {
        break missingId;
      }

      id = R.id.menu_color_stroke;
      View menuColorStroke = ViewBindings.findChildViewById(rootView, id);
      if (menuColorStroke == null) {
        break missingId;
      }

      // Reached only when both views are found; the root must be a carbon FrameLayout, or the cast
      // throws ClassCastException.
      return new MenuColorPickerItemBinding((FrameLayout) rootView, menuColorBackground,
          menuColorStroke);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
