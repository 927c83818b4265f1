/*
 * Binds the google_login_button layout, whose root is a carbon LinearLayout, to its one required
 * child, googleLoginButton. inflate builds the tree and passes it to bind. bind throws if that
 * child cannot be found.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import carbon.widget.LinearLayout;

import com.alrenex.etils.R;

import y0.ViewBindings;

public final class GoogleLoginButtonBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Has the same class as the root, but it is a separate view, found under
   * R.id.google_login_button.
   */
  @NonNull
  public final LinearLayout googleLoginButton;

  private GoogleLoginButtonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout googleLoginButton) {
    this.rootView = rootView;
    this.googleLoginButton = googleLoginButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public View getRoot_2() {
    return getRoot();
  }

  @NonNull
  public static GoogleLoginButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to parent by hand when asked; a null parent
   * with attachToParent true fails at addView.
   */
  @NonNull
  public static GoogleLoginButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.google_login_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one required view there is no labeled block: a null lookup throws at once, and the
   * message gives the resource name of R.id.google_login_button.
   */
  @NonNull
  public static GoogleLoginButtonBinding bind(@NonNull View rootView) {
    int id = R.id.google_login_button;
    LinearLayout googleLoginButton = (LinearLayout) ViewBindings.findChildViewById(id, rootView);
    if (googleLoginButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast throws ClassCastException if the root is not a carbon LinearLayout.
    return new GoogleLoginButtonBinding((LinearLayout) rootView, googleLoginButton);
  }
}
