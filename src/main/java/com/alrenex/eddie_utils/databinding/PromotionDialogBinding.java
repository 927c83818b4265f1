/*
 * Binds the promotion_dialog layout, a ConstraintLayout root with a logo image, a title and a
 * description. inflate inflates the root without attaching, adds it to the parent only on request
 * and then calls bind, which finds the three views anywhere below the root and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.alrenex.eddie_utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alrenex.eddie_utils.R;
import com.alrenex.eddie_utils.eui.FontTextView;

public final class PromotionDialogBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FontTextView promotionDialogDescription;

  /**
   * A plain ImageView, unlike the two text fields, which use the project's FontTextView.
   */
  public final ImageView promotionDialogLogo;

  public final FontTextView promotionDialogTitle;

  private PromotionDialogBinding(ConstraintLayout rootView, FontTextView promotionDialogDescription,
      ImageView promotionDialogLogo, FontTextView promotionDialogTitle) {
    this.rootView = rootView;
    this.promotionDialogDescription = promotionDialogDescription;
    this.promotionDialogLogo = promotionDialogLogo;
    this.promotionDialogTitle = promotionDialogTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PromotionDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PromotionDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, so callers without a parent use the
    // single-argument inflate.
    View root = inflater.inflate(R.layout.promotion_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PromotionDialogBinding bind(View rootView) {
    // Checks go description, logo, title; a layout missing several of them reports only the first.
    int id = R.id.promotion_dialog_description;
    FontTextView promotionDialogDescription = rootView.findViewById(id);
    if (promotionDialogDescription == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.promotion_dialog_logo;
    ImageView promotionDialogLogo = rootView.findViewById(id);
    if (promotionDialogLogo == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.promotion_dialog_title;
    FontTextView promotionDialogTitle = rootView.findViewById(id);
    if (promotionDialogTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Casting the root requires the layout's top-level view to be a ConstraintLayout.
    return new PromotionDialogBinding((ConstraintLayout) rootView, promotionDialogDescription,
        promotionDialogLogo, promotionDialogTitle);
  }
}
