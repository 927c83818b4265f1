/*
 * Binds nps_survey_layout, a carbon FrameLayout root, to seven required child views: a scrim, a
 * highlight circle, a prompt text, two LinearLayout containers, a submit button and the button's
 * text. inflate builds the tree and passes it to bind. bind checks each id in a fixed order and
 * throws, naming the first one that is absent. Only these seven views are bound; anything else
 * inside the containers must be reached through the containers themselves.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import carbon.widget.FrameLayout;
import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontTextView;

import androidx.viewbinding.ViewBindings;

public final class NpsSurveyLayoutBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Kept as a plain View, so any widget class under R.id.black_scrim is accepted.
   */
  @NonNull
  public final View blackScrim;

  /**
   * Cast to carbon FrameLayout, the same class as the root and submitButton.
   */
  @NonNull
  public final FrameLayout highlightCircle;

  @NonNull
  public final FontTextView howLikelyText;

  @NonNull
  public final LinearLayout menuContainer;

  /**
   * Only the container is bound; its children have no fields here.
   */
  @NonNull
  public final LinearLayout npsNumbersContainer;

  @NonNull
  public final FrameLayout submitButton;

  /**
   * Found separately from submitButton, under R.id.submit_button_text; both views must exist or
   * bind fails.
   */
  @NonNull
  public final FontTextView submitButtonText;

  /**
   * Private, so it is reached only from bind once all seven views are found.
   */
  private NpsSurveyLayoutBinding(@NonNull FrameLayout rootView, @NonNull View blackScrim,
      @NonNull FrameLayout highlightCircle, @NonNull FontTextView howLikelyText,
      @NonNull LinearLayout menuContainer, @NonNull LinearLayout npsNumbersContainer,
      @NonNull FrameLayout submitButton, @NonNull FontTextView submitButtonText) {
    this.rootView = rootView;
    this.blackScrim = blackScrim;
    this.highlightCircle = highlightCircle;
    this.howLikelyText = howLikelyText;
    this.menuContainer = menuContainer;
    this.npsNumbersContainer = npsNumbersContainer;
    this.submitButton = submitButton;
    this.submitButtonText = submitButtonText;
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
  public static NpsSurveyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false; the root is added to parent by hand only when attachToParent
   * is true, and then parent must be non-null.
   */
  @NonNull
  public static NpsSurveyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nps_survey_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order of lookups: black_scrim, highlight_circle, how_likely_text, menu_container,
   * nps_numbers_container, submit_button, submit_button_text. Example: if only submit_button_text
   * is absent, the first six lookups succeed and the block breaks with id equal to
   * R.id.submit_button_text, so the message names it. A view found with the wrong class throws
   * ClassCastException at its cast.
   */
  @NonNull
  public static NpsSurveyLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.black_scrim;
      View blackScrim = ViewBindings.findChildViewById(rootView, id);
      if (blackScrim == null) {
        break missingId;
      }

      id = R.id.highlight_circle;
      FrameLayout highlightCircle = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (highlightCircle == null) {
        break missingId;
      }

      id = R.id.how_likely_text;
      FontTextView howLikelyText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (howLikelyText == null) {
        break missingId;
      }

      id = R.id.menu_container;
      LinearLayout menuContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.nps_numbers_container;
      LinearLayout npsNumbersContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (npsNumbersContainer == null) {
        break missingId;
      }

      id = R.id.submit_button;
      FrameLayout submitButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.submit_button_text;
      FontTextView submitButtonText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (submitButtonText == null) {
        break missingId;
      }

      // The root must be a carbon FrameLayout for this cast to succeed.
      return new NpsSurveyLayoutBinding((FrameLayout) rootView, blackScrim, highlightCircle,
          howLikelyText, menuContainer, npsNumbersContainer, submitButton, submitButtonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
