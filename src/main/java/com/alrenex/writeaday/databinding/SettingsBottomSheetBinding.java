/*
 * Binds fifteen views of settings_bottom_sheet to final fields beside the LinearLayout root: three
 * switches, their title and description texts, three text views named as buttons, a handle
 * FrameLayout and two carbon.widget FrameLayouts. bind looks the ids up in alphabetical order and
 * throws an exception naming the first one it cannot find, while inflate only creates the tree and
 * defers to bind. The fields are fixed at construction, so a re-inflated sheet needs a new
 * binding.
 */
package com.alrenex.writeaday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alrenex.writeaday.R;

/** The views of layout/settings_bottom_sheet.xml that the code binds. */
public final class SettingsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each switch is stored as a SwitchCompat, and its title and description TextViews are separate
   * fields; the binding itself does not link them.
   */
  @NonNull
  public final SwitchCompat chatgptSwitch;

  @NonNull
  public final TextView chatgptSwitchDescription;

  @NonNull
  public final TextView chatgptSwitchTitle;

  @NonNull
  public final TextView downloadEntriesFileButton;

  @NonNull
  public final SwitchCompat newNotificationSwitch;

  @NonNull
  public final TextView newNotificationSwitchDescription;

  @NonNull
  public final TextView newNotificationSwitchTitle;

  @NonNull
  public final TextView settingsBackupButton;

  /**
   * The handle uses the imported android.widget.FrameLayout, while the two containers are written
   * as carbon.widget.FrameLayout in full because the simple name FrameLayout is already taken by
   * that import.
   */
  @NonNull
  public final FrameLayout settingsBottomSheetHandle;

  /**
   * A view under settings_font_container that is not a carbon.widget.FrameLayout fails the cast in
   * bind with ClassCastException.
   */
  @NonNull
  public final carbon.widget.FrameLayout settingsFontContainer;

  @NonNull
  public final TextView settingsRestoreButton;

  @NonNull
  public final carbon.widget.FrameLayout settingsTextSizeContainer;

  @NonNull
  public final SwitchCompat timestampSwitch;

  @NonNull
  public final TextView timestampSwitchDescription;

  @NonNull
  public final TextView timestampSwitchTitle;

  /**
   * The parameters follow the alphabetical order of the ids, and several share the type TextView
   * or SwitchCompat, so a swapped argument still compiles; the call in bind must keep this order.
   */
  private SettingsBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat chatgptSwitch,
      @NonNull TextView chatgptSwitchDescription,
      @NonNull TextView chatgptSwitchTitle,
      @NonNull TextView downloadEntriesFileButton,
      @NonNull SwitchCompat newNotificationSwitch,
      @NonNull TextView newNotificationSwitchDescription,
      @NonNull TextView newNotificationSwitchTitle,
      @NonNull TextView settingsBackupButton,
      @NonNull FrameLayout settingsBottomSheetHandle,
      @NonNull carbon.widget.FrameLayout settingsFontContainer,
      @NonNull TextView settingsRestoreButton,
      @NonNull carbon.widget.FrameLayout settingsTextSizeContainer,
      @NonNull SwitchCompat timestampSwitch,
      @NonNull TextView timestampSwitchDescription,
      @NonNull TextView timestampSwitchTitle) {
    this.rootView = rootView;
    this.chatgptSwitch = chatgptSwitch;
    this.chatgptSwitchDescription = chatgptSwitchDescription;
    this.chatgptSwitchTitle = chatgptSwitchTitle;
    this.downloadEntriesFileButton = downloadEntriesFileButton;
    this.newNotificationSwitch = newNotificationSwitch;
    this.newNotificationSwitchDescription = newNotificationSwitchDescription;
    this.newNotificationSwitchTitle = newNotificationSwitchTitle;
    this.settingsBackupButton = settingsBackupButton;
    this.settingsBottomSheetHandle = settingsBottomSheetHandle;
    this.settingsFontContainer = settingsFontContainer;
    this.settingsRestoreButton = settingsRestoreButton;
    this.settingsTextSizeContainer = settingsTextSizeContainer;
    this.timestampSwitch = timestampSwitch;
    this.timestampSwitchDescription = timestampSwitchDescription;
    this.timestampSwitchTitle = timestampSwitchTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the sheet's LinearLayout root that bind casts;
    // a non-null parent still supplies LayoutParams, and the root is attached afterwards only when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out of the block with id holding that id, so the exception
    // names the first missing view, starting from chatgpt_switch and ending with
    // timestamp_switch_title.
    missingId: {
      id = R.id.chatgpt_switch;
      // findChildViewById is generic, so the SwitchCompat type is checked only by the cast on
      // assignment; a view of another type with this id throws ClassCastException instead of
      // breaking out.
      SwitchCompat chatgptSwitch = ViewBindings.findChildViewById(rootView, id);
      if (chatgptSwitch == null) {
        break missingId;
      }

      id = R.id.chatgpt_switch_description;
      TextView chatgptSwitchDescription = ViewBindings.findChildViewById(rootView, id);
      if (chatgptSwitchDescription == null) {
        break missingId;
      }

      id = R.id.chatgpt_switch_title;
      TextView chatgptSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (chatgptSwitchTitle == null) {
        break missingId;
      }

      id = R.id.download_entries_file_button;
      TextView downloadEntriesFileButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadEntriesFileButton == null) {
        break missingId;
      }

      id = R.id.new_notification_switch;
      SwitchCompat newNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (newNotificationSwitch == null) {
        break missingId;
      }

      id = R.id.new_notification_switch_description;
      TextView newNotificationSwitchDescription = ViewBindings.findChildViewById(rootView, id);
      if (newNotificationSwitchDescription == null) {
        break missingId;
      }

      id = R.id.new_notification_switch_title;
      TextView newNotificationSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (newNotificationSwitchTitle == null) {
        break missingId;
      }

      id = R.id.settings_backup_button;
      TextView settingsBackupButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsBackupButton == null) {
        break missingId;
      }

      id = R.id.settings_bottom_sheet_handle;
      FrameLayout settingsBottomSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (settingsBottomSheetHandle == null) {
        break missingId;
      }

      id = R.id.settings_font_container;
      // Declared with the full carbon.widget.FrameLayout name so the cast checks that library
      // class and not android.widget.FrameLayout.
      carbon.widget.FrameLayout settingsFontContainer = ViewBindings.findChildViewById(rootView,
          id);
      if (settingsFontContainer == null) {
        break missingId;
      }

      id = R.id.settings_restore_button;
      TextView settingsRestoreButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsRestoreButton == null) {
        break missingId;
      }

      id = R.id.settings_text_size_container;
      carbon.widget.FrameLayout settingsTextSizeContainer =
          ViewBindings.findChildViewById(rootView, id);
      if (settingsTextSizeContainer == null) {
        break missingId;
      }

      id = R.id.timestamp_switch;
      SwitchCompat timestampSwitch = ViewBindings.findChildViewById(rootView, id);
      if (timestampSwitch == null) {
        break missingId;
      }

      id = R.id.timestamp_switch_description;
      TextView timestampSwitchDescription = ViewBindings.findChildViewById(rootView, id);
      if (timestampSwitchDescription == null) {
        break missingId;
      }

      id = R.id.timestamp_switch_title;
      TextView timestampSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (timestampSwitchTitle == null) {
        break missingId;
      }

      // This is reached only after all fifteen lookups succeed; the root cast throws
      // ClassCastException if the sheet root is not a LinearLayout.
      return new SettingsBottomSheetBinding((LinearLayout) rootView, chatgptSwitch,
          chatgptSwitchDescription, chatgptSwitchTitle, downloadEntriesFileButton,
          newNotificationSwitch, newNotificationSwitchDescription, newNotificationSwitchTitle,
          settingsBackupButton, settingsBottomSheetHandle, settingsFontContainer,
          settingsRestoreButton, settingsTextSizeContainer, timestampSwitch,
          timestampSwitchDescription, timestampSwitchTitle);
    }
    // getResourceName gives the full resource name of the failing id, so the message ends in
    // id/settings_restore_button when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
