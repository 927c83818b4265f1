/*
 * Wraps the inflated side menu and holds direct references to its ScrollView root and its three
 * FrameLayout containers for app theme, day theme and text colour. The inflate overloads inflate
 * the layout, attach it to the parent only when asked, and pass the root to bind. bind looks up
 * each container by id and builds the binding only once all three are found. A missing view makes
 * bind throw a NullPointerException naming that view's resource.
 */
package com.alrenex.writeaday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import carbon.widget.FrameLayout;
import com.alrenex.writeaday.R;

/** The views of layout/side_menu.xml that the code binds. */
public final class SideMenuBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FrameLayout sideMenuAppThemeContainer;

  @NonNull
  public final FrameLayout sideMenuDayThemeContainer;

  @NonNull
  public final FrameLayout sideMenuTextColorContainer;

  private SideMenuBinding(@NonNull ScrollView rootView, @NonNull FrameLayout sideMenuAppThemeContainer,
      @NonNull FrameLayout sideMenuDayThemeContainer, @NonNull FrameLayout sideMenuTextColorContainer) {
    this.rootView = rootView;
    this.sideMenuAppThemeContainer = sideMenuAppThemeContainer;
    this.sideMenuDayThemeContainer = sideMenuDayThemeContainer;
    this.sideMenuTextColorContainer = sideMenuTextColorContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is always inflated unattached and added by hand afterwards; when attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.side_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break out of the labelled block leaves id at the
    // view that failed. For example, if only the day theme container is absent, the message names
    // side_menu_day_theme_container, and the text colour container is never searched.
    missingId: {
      id = R.id.side_menu_app_theme_container;
      FrameLayout sideMenuAppThemeContainer = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuAppThemeContainer == null) {
        break missingId;
      }

      id = R.id.side_menu_day_theme_container;
      FrameLayout sideMenuDayThemeContainer = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuDayThemeContainer == null) {
        break missingId;
      }

      id = R.id.side_menu_text_color_container;
      FrameLayout sideMenuTextColorContainer = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuTextColorContainer == null) {
        break missingId;
      }

      // The layout's root must be a ScrollView, or this cast throws ClassCastException.
      return new SideMenuBinding((ScrollView) rootView, sideMenuAppThemeContainer, sideMenuDayThemeContainer,
          sideMenuTextColorContainer);
    }
    // getResourceName gives the full package:type/name form, so the message shows which layout id
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
