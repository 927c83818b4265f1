/*
 * Binds the nps_survey_layout used by the survey dialog: a Carbon FrameLayout root containing the
 * curtain, the dialog container, the question text, the row of number views, the highlight circle
 * and the submit button with its label. inflate creates the root unattached, optionally adds it to
 * the parent, and passes it to bind, which looks up all seven views and throws on the first one
 * not found. NPSSurveyDialogFragment reads these fields to colour, animate and wire the dialog.
 */
package com.alrenex.eddie_utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import carbon.widget.FrameLayout;
import carbon.widget.LinearLayout;

import com.alrenex.eddie_utils.R;
import com.alrenex.eddie_utils.eui.FontTextView;

public final class NpsSurveyLayoutBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final View blackCurtainBackground;

  /**
   * A Carbon FrameLayout, which is what lets the survey call setCornerRadius on it to draw a round
   * highlight.
   */
  public final FrameLayout highlightCircle;

  public final FontTextView howLikelyText;

  public final LinearLayout mainDialogContainer;

  /**
   * Its children are the selectable numbers; the survey casts each one to TextView and matches
   * touches against their centres.
   */
  public final LinearLayout npsNumbersContainer;

  /**
   * A Carbon FrameLayout acting as the button; the survey sets its click listener and background
   * colour, while submitButtonText carries the label colour.
   */
  public final FrameLayout submitButton;

  public final FontTextView submitButtonText;

  private NpsSurveyLayoutBinding(FrameLayout rootView, View blackCurtainBackground,
      FrameLayout highlightCircle, FontTextView howLikelyText, LinearLayout mainDialogContainer,
      LinearLayout npsNumbersContainer, FrameLayout submitButton,
      FontTextView submitButtonText) {
    this.rootView = rootView;
    this.blackCurtainBackground = blackCurtainBackground;
    this.highlightCircle = highlightCircle;
    this.howLikelyText = howLikelyText;
    this.mainDialogContainer = mainDialogContainer;
    this.npsNumbersContainer = npsNumbersContainer;
    this.submitButton = submitButton;
    this.submitButtonText = submitButtonText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static NpsSurveyLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NpsSurveyLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated without attaching; addView then adds it only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.nps_survey_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NpsSurveyLayoutBinding bind(View rootView) {
    // Lookups run in a fixed order, curtain first and submit label last; the reused id lets each
    // failure report the resource name of the view that was not found.
    int id = R.id.black_curtain_background;
    View blackCurtainBackground = rootView.findViewById(id);
    if (blackCurtainBackground == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.highlight_circle;
    FrameLayout highlightCircle = rootView.findViewById(id);
    if (highlightCircle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.how_likely_text;
    FontTextView howLikelyText = rootView.findViewById(id);
    if (howLikelyText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.main_dialog_container;
    LinearLayout mainDialogContainer = rootView.findViewById(id);
    if (mainDialogContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.nps_numbers_container;
    LinearLayout npsNumbersContainer = rootView.findViewById(id);
    if (npsNumbersContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.submit_button;
    FrameLayout submitButton = rootView.findViewById(id);
    if (submitButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.submit_button_text;
    FontTextView submitButtonText = rootView.findViewById(id);
    if (submitButtonText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root itself is cast to Carbon's FrameLayout, so the layout's top-level view must be that
    // class.
    return new NpsSurveyLayoutBinding((FrameLayout) rootView, blackCurtainBackground, highlightCircle,
        howLikelyText, mainDialogContainer, npsNumbersContainer, submitButton, submitButtonText);
  }
}
