/*
 * Inflates the settings_theme_section layout, or wraps an inflated copy, and exposes five
 * descendant views plus the root as typed final fields. inflate hands the new root to bind, which
 * finds each view by ID, builds the instance through the private constructor, and throws naming
 * the first ID it cannot find. Unlike the other fields, settingsContainer is not looked up: it is
 * the root itself, so it and getRoot return the same object.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import carbon.widget.LinearLayout;
import carbon.widget.RelativeLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.ColorImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsThemeSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout appThemeOptionsContainer;

  @NonNull
  public final View dayThemeButton;

  @NonNull
  public final View duskThemeButton;

  @NonNull
  public final View nightThemeButton;

  @NonNull
  public final LinearLayout settingsContainer;

  @NonNull
  public final ColorImageView settingsThemeCheckmark;

  private SettingsThemeSectionBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout appThemeOptionsContainer, @NonNull View dayThemeButton,
      @NonNull View duskThemeButton, @NonNull View nightThemeButton,
      @NonNull LinearLayout settingsContainer, @NonNull ColorImageView settingsThemeCheckmark) {
    this.rootView = rootView;
    this.appThemeOptionsContainer = appThemeOptionsContainer;
    this.dayThemeButton = dayThemeButton;
    this.duskThemeButton = duskThemeButton;
    this.nightThemeButton = nightThemeButton;
    this.settingsContainer = settingsContainer;
    this.settingsThemeCheckmark = settingsThemeCheckmark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsThemeSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes in the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsThemeSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout's root; attaching, when
    // asked, is done by addView below.
    View root = inflater.inflate(R.layout.settings_theme_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsThemeSectionBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.app_theme_options_container;
      // Lookups run in declaration order and stop at the first null, so with two IDs missing only
      // the earlier one is reported.
      RelativeLayout appThemeOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (appThemeOptionsContainer == null) {
        break missingId;
      }

      id = R.id.day_theme_button;
      View dayThemeButton = ViewBindings.findChildViewById(rootView, id);
      if (dayThemeButton == null) {
        break missingId;
      }

      id = R.id.dusk_theme_button;
      View duskThemeButton = ViewBindings.findChildViewById(rootView, id);
      if (duskThemeButton == null) {
        break missingId;
      }

      id = R.id.night_theme_button;
      View nightThemeButton = ViewBindings.findChildViewById(rootView, id);
      if (nightThemeButton == null) {
        break missingId;
      }

      // No lookup is done here, so id still holds the night_theme_button ID; a root that is not a
      // carbon.widget.LinearLayout throws ClassCastException at this cast, before the checkmark
      // lookup runs.
      LinearLayout settingsContainer = (LinearLayout) rootView;

      id = R.id.settings_theme_checkmark;
      ColorImageView settingsThemeCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (settingsThemeCheckmark == null) {
        break missingId;
      }

      return new SettingsThemeSectionBinding((LinearLayout) rootView, appThemeOptionsContainer,
          dayThemeButton, duskThemeButton, nightThemeButton, settingsContainer,
          settingsThemeCheckmark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
