/*
 * Binds photo_viewer_dialog_etil to its six required child views. It mixes view classes: the root
 * is an androidx ConstraintLayout, the delete button a carbon LinearLayout, the loading indicator
 * a SpinKitView, and the top-right container the platform FrameLayout. inflate builds the tree and
 * passes it to bind. bind looks up every id in order and throws, naming the first one it could not
 * find.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.github.ybq.android.spinkit.SpinKitView;

import androidx.viewbinding.ViewBindings;

public final class PhotoViewerDialogEtilBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Cast to carbon LinearLayout when bind finds R.id.delete_button.
   */
  @NonNull
  public final LinearLayout deleteButton;

  /**
   * SpinKitView comes from the imported spinkit library; the view under R.id.loading_indicator
   * must be of that class.
   */
  @NonNull
  public final SpinKitView loadingIndicator;

  /**
   * nextButton and previousButton are both plain View, so there is no cast and any widget class
   * under their ids is accepted.
   */
  @NonNull
  public final View nextButton;

  @NonNull
  public final RecyclerView photosRecyclerView;

  @NonNull
  public final View previousButton;

  /**
   * Cast to android.widget.FrameLayout, per this file's import, not the carbon FrameLayout used in
   * the other bindings here.
   */
  @NonNull
  public final FrameLayout topRightButtonContainer;

  /**
   * Private, so it is called only by bind with six views it has already found.
   */
  private PhotoViewerDialogEtilBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout deleteButton, @NonNull SpinKitView loadingIndicator,
      @NonNull View nextButton, @NonNull RecyclerView photosRecyclerView,
      @NonNull View previousButton, @NonNull FrameLayout topRightButtonContainer) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.loadingIndicator = loadingIndicator;
    this.nextButton = nextButton;
    this.photosRecyclerView = photosRecyclerView;
    this.previousButton = previousButton;
    this.topRightButtonContainer = topRightButtonContainer;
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
  public static PhotoViewerDialogEtilBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the root to parent by hand when attachToParent is true; a null
   * parent in that case fails at addView.
   */
  @NonNull
  public static PhotoViewerDialogEtilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.photo_viewer_dialog_etil, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order: delete_button, loading_indicator, next_button, photos_recycler_view, previous_button,
   * top_right_button_container. Example: if next_button is missing, the block breaks after two
   * successful lookups with id equal to R.id.next_button, and the later ids are never checked.
   */
  @NonNull
  public static PhotoViewerDialogEtilBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.delete_button;
      LinearLayout deleteButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      SpinKitView loadingIndicator = (SpinKitView) ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.next_button;
      View nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.photos_recycler_view;
      RecyclerView photosRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (photosRecyclerView == null) {
        break missingId;
      }

      id = R.id.previous_button;
      View previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.top_right_button_container;
      FrameLayout topRightButtonContainer =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (topRightButtonContainer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so this layout's top view must be one.
      return new PhotoViewerDialogEtilBinding((ConstraintLayout) rootView, deleteButton,
          loadingIndicator, nextButton, photosRecyclerView, previousButton,
          topRightButtonContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
