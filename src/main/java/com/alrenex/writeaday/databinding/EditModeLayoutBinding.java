/*
 * Looks up five required views under an edit_mode_layout root and keeps them in final fields
 * beside the LinearLayout root. Both inflate overloads end in bind, which checks the ids one at a
 * time and either builds the binding or throws an exception naming the first id it could not find.
 */
package com.alrenex.writeaday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.writeaday.R;

/** The views of layout/edit_mode_layout.xml that the code binds. */
public final class EditModeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout entryEditTextContainer;

  @NonNull
  public final AutoCompleteTextView entryEditText;

  @NonNull
  public final FrameLayout checkButtonContainer;

  @NonNull
  public final ColorImageView checkButtonIcon;

  @NonNull
  public final ColorImageView menuButton;

  private EditModeLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout entryEditTextContainer, @NonNull AutoCompleteTextView entryEditText, @NonNull FrameLayout checkButtonContainer, @NonNull ColorImageView checkButtonIcon, @NonNull ColorImageView menuButton) {
    this.rootView = rootView;
    this.entryEditTextContainer = entryEditTextContainer;
    this.entryEditText = entryEditText;
    this.checkButtonContainer = checkButtonContainer;
    this.checkButtonIcon = checkButtonIcon;
    this.menuButton = menuButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditModeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditModeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root that bind needs, while the
    // parent still supplies LayoutParams; attaching is done by hand, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_mode_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditModeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the id just tried, so the
    // message below names the first missing view in this order.
    missingId: {
      id = R.id.entry_edit_text_container;
      // findChildViewById searches the views below rootView, and its generic result is cast on
      // assignment, so a view with this id but another type throws ClassCastException instead of
      // reaching the null check.
      FrameLayout entryEditTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (entryEditTextContainer == null) {
        break missingId;
      }

      id = R.id.entry_edit_text;
      AutoCompleteTextView entryEditText = ViewBindings.findChildViewById(rootView, id);
      if (entryEditText == null) {
        break missingId;
      }

      id = R.id.check_button_container;
      FrameLayout checkButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkButtonContainer == null) {
        break missingId;
      }

      id = R.id.check_button_icon;
      ColorImageView checkButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkButtonIcon == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ColorImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      return new EditModeLayoutBinding((LinearLayout) rootView, entryEditTextContainer, entryEditText, checkButtonContainer, checkButtonIcon, menuButton);
    }
    // getResourceName turns the int id into its full resource name, for example one ending in
    // id/menu_button when menuButton was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
