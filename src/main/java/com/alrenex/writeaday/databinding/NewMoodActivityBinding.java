/*
 * Binds the root FrameLayout of new_mood_activity together with its main_container LinearLayout
 * and its scrim view, either by inflating the layout or by binding a root built elsewhere.
 */
package com.alrenex.writeaday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alrenex.writeaday.R;

/** The views of layout/new_mood_activity.xml that the code binds. */
public final class NewMoodActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final View scrim;

  private NewMoodActivityBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout mainContainer, @NonNull View scrim) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
    this.scrim = scrim;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewMoodActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewMoodActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind casts; a parent
    // only contributes LayoutParams, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.new_mood_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewMoodActivityBinding bind(@NonNull View rootView) {
    int id;
    // main_container is checked before scrim; a null from either breaks out with id still naming
    // it, so the message reports the first absent view.
    missingId: {
      id = R.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.scrim;
      View scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout, even after both children were
      // found.
      return new NewMoodActivityBinding((FrameLayout) rootView, mainContainer, scrim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
