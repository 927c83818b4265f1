/*
 * Inflates the toast_forever layout, or wraps an inflated copy, and exposes its root plus six
 * descendant views: four text views, an image and a linear layout. inflate always passes the new
 * root through bind, whose ID lookups must all succeed before the private constructor runs, so
 * each public field is set once and never null. The fields are final and public, so callers read
 * the views directly; the root is reached only through getRoot.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToastForeverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView dialogDescriptionText;

  @NonNull
  public final ImageView dialogImage;

  @NonNull
  public final FontTextView dialogTitleText;

  @NonNull
  public final FontTextView negativeButton;

  @NonNull
  public final FontTextView positiveButton;

  @NonNull
  public final LinearLayout positiveNegativeButtonContainer;

  private ToastForeverBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView dialogDescriptionText, @NonNull ImageView dialogImage,
      @NonNull FontTextView dialogTitleText, @NonNull FontTextView negativeButton,
      @NonNull FontTextView positiveButton,
      @NonNull LinearLayout positiveNegativeButtonContainer) {
    this.rootView = rootView;
    this.dialogDescriptionText = dialogDescriptionText;
    this.dialogImage = dialogImage;
    this.dialogTitleText = dialogTitleText;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.positiveNegativeButtonContainer = positiveNegativeButtonContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastForeverBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and attachToParent false, so the root comes back detached
    // and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastForeverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns parent instead of the layout root when attachToRoot is true, so false is
    // passed and attaching is done separately.
    View root = inflater.inflate(R.layout.toast_forever, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastForeverBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.dialog_description_text;
      // The first lookup to return null sets the reported ID; later views are not searched.
      FontTextView dialogDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (dialogDescriptionText == null) {
        break missingId;
      }

      id = R.id.dialog_image;
      ImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      id = R.id.dialog_title_text;
      FontTextView dialogTitleText = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleText == null) {
        break missingId;
      }

      id = R.id.negative_button;
      FontTextView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      FontTextView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.positive_negative_button_container;
      LinearLayout positiveNegativeButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (positiveNegativeButtonContainer == null) {
        break missingId;
      }

      // The root is cast to carbon.widget.LinearLayout, so a layout whose root is another class
      // fails here with ClassCastException even though every ID was found.
      return new ToastForeverBinding((LinearLayout) rootView, dialogDescriptionText, dialogImage,
          dialogTitleText, negativeButton, positiveButton, positiveNegativeButtonContainer);
    }
    // For example, if negative_button is missing, id was last set to that ID and the exception
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
