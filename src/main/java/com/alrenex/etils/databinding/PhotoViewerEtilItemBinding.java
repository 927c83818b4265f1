/*
 * Binds photo_viewer_etil_item, a carbon FrameLayout root, to two carbon ImageViews,
 * finalLoadImageView and firstLoadImageView. inflate builds the tree and hands it to bind. bind
 * looks up both ids and throws, naming the first one it could not find.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import carbon.widget.FrameLayout;
import carbon.widget.ImageView;

import com.alrenex.etils.R;

import androidx.viewbinding.ViewBindings;

public final class PhotoViewerEtilItemBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Both image fields are cast to carbon.widget.ImageView; a view of another class under
   * final_load_image_view or first_load_image_view throws ClassCastException in bind.
   */
  @NonNull
  public final ImageView finalLoadImageView;

  @NonNull
  public final ImageView firstLoadImageView;

  private PhotoViewerEtilItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView finalLoadImageView, @NonNull ImageView firstLoadImageView) {
    this.rootView = rootView;
    this.finalLoadImageView = finalLoadImageView;
    this.firstLoadImageView = firstLoadImageView;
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
  public static PhotoViewerEtilItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated without attaching and added to parent by hand only when attachToParent is
   * true; parent must then be non-null.
   */
  @NonNull
  public static PhotoViewerEtilItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.photo_viewer_etil_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * final_load_image_view is looked up before first_load_image_view, even though the constructor
   * lists the fields in the same order. If both are missing, the message names
   * final_load_image_view, because id still holds it at the break.
   */
  @NonNull
  public static PhotoViewerEtilItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.final_load_image_view;
      ImageView finalLoadImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (finalLoadImageView == null) {
        break missingId;
      }

      id = R.id.first_load_image_view;
      ImageView firstLoadImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstLoadImageView == null) {
        break missingId;
      }

      // The root cast expects a carbon FrameLayout.
      return new PhotoViewerEtilItemBinding((FrameLayout) rootView, finalLoadImageView,
          firstLoadImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
