/*
 * Binds promotion_dialog, an androidx ConstraintLayout root, to three required children: a
 * description FontTextView, a logo ImageView and a title FontTextView. inflate builds the tree and
 * passes it to bind. bind checks each id in a fixed order and throws, naming the first one that is
 * absent.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontTextView;

import androidx.viewbinding.ViewBindings;

public final class PromotionDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView promotionDialogDescription;

  /**
   * Typed as the platform android.widget.ImageView, per this file's import, not the carbon
   * ImageView used in the photo viewer item.
   */
  @NonNull
  public final ImageView promotionDialogLogo;

  @NonNull
  public final FontTextView promotionDialogTitle;

  /**
   * Private, so it is reached only from bind once all three lookups have succeeded.
   */
  private PromotionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView promotionDialogDescription, @NonNull ImageView promotionDialogLogo,
      @NonNull FontTextView promotionDialogTitle) {
    this.rootView = rootView;
    this.promotionDialogDescription = promotionDialogDescription;
    this.promotionDialogLogo = promotionDialogLogo;
    this.promotionDialogTitle = promotionDialogTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public View getRoot_2() {
    return getRoot();
  }

  @NonNull
  public static PromotionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so a given parent only supplies layout params; with
   * attachToParent true the root is then added by hand, and parent must not be null.
   */
  @NonNull
  public static PromotionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.promotion_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order: promotion_dialog_description, promotion_dialog_logo, promotion_dialog_title. Example:
   * if the description is present but the logo is absent, the block breaks with id equal to
   * R.id.promotion_dialog_logo, and the title is never looked up.
   */
  @NonNull
  public static PromotionDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.promotion_dialog_description;
      FontTextView promotionDialogDescription =
          (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (promotionDialogDescription == null) {
        break missingId;
      }

      id = R.id.promotion_dialog_logo;
      ImageView promotionDialogLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (promotionDialogLogo == null) {
        break missingId;
      }

      id = R.id.promotion_dialog_title;
      FontTextView promotionDialogTitle = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (promotionDialogTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; any other root class throws ClassCastException here.
      return new PromotionDialogBinding((ConstraintLayout) rootView, promotionDialogDescription,
          promotionDialogLogo, promotionDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
