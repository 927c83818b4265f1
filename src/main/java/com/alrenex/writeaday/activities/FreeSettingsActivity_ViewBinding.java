/*
 * Connects FreeSettingsActivity's annotated fields to views found by id under a source view, and
 * releases them again. The one-argument constructor searches the window's decor view, while
 * ButterKnife.bind(this, root) in onCreate supplies the inflated root instead. After unbind every
 * field is null, so no handler that touches these views may run afterwards.
 */
package com.alrenex.writeaday.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrenex.writeaday.R;
import com.kyleduo.switchbutton.SwitchButton;

public class FreeSettingsActivity_ViewBinding implements Unbinder {
  private FreeSettingsActivity target;

  public FreeSettingsActivity_ViewBinding(FreeSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FreeSettingsActivity_ViewBinding(FreeSettingsActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if its id is missing, so the source tree
    // must contain all nine ids.
    target.mBackground = Utils.findRequiredView(source, R.id.drawer_layout, "field 'mBackground'");
    target.mMainContainer = Utils.findRequiredView(source, R.id.root_view, "field 'mMainContainer'");
    target.themeCheckmark = Utils.findRequiredView(source, R.id.new_entry_todays_intention, "field 'themeCheckmark'");
    target.dayThemeOption = Utils.findRequiredView(source, R.id.new_entry_main_container, "field 'dayThemeOption'");
    target.nightThemeOption = Utils.findRequiredView(source, R.id.new_entry_today_date, "field 'nightThemeOption'");
    target.closeButton = Utils.findRequiredView(source, R.id.new_entry_widget_configuration_title, "field 'closeButton'");
    target.backupRestoreOption = Utils.findRequiredView(source, R.id.new_entry_app_logo_container, "field 'backupRestoreOption'");
    target.mSeePremiumFeaturesUpsellButton = Utils.findRequiredView(source, R.id.new_entry_app_logo, "field 'mSeePremiumFeaturesUpsellButton'");
    // The switch lookup also casts the view to SwitchButton, so a view of any other type fails
    // here.
    target.persistentNewEntryNotificationSwitch = Utils.findRequiredViewAsType(source, R.id.new_entry_edit_text, "field 'persistentNewEntryNotificationSwitch'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    FreeSettingsActivity target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mMainContainer = null;
    target.themeCheckmark = null;
    target.dayThemeOption = null;
    target.nightThemeOption = null;
    target.closeButton = null;
    target.backupRestoreOption = null;
    target.mSeePremiumFeaturesUpsellButton = null;
    target.persistentNewEntryNotificationSwitch = null;
  }
}
