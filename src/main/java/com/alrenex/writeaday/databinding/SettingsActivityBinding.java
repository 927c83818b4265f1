/*
 * Turns the settings screen's layout into one object with a typed reference to each of its views.
 * inflate builds the view tree from R.layout.settings_activity, attaches it to a parent only when
 * asked, and passes the root to bind. bind looks up each required id under that root in a fixed
 * order and, once all lookups have succeeded, hands the views to the private constructor. A null
 * lookup stops bind with a NullPointerException that names the missing id, so a returned binding
 * has every field set. The root must be a RelativeLayout, which getRoot, getRoot_2 and
 * settingsRootView all expose.
 */
package com.alrenex.writeaday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.etils.eui.FontTextView;
import com.alrenex.writeaday.R;
import com.alrenex.writeaday.ui.PremiumUpsellFrameLayout;
import com.kyleduo.switchbutton.SwitchButton;

import y0.b_2;

/**
 * Instances come only from bind, either directly or through inflate. Every field is final, so a
 * binding stays tied to the one view tree it was built from. Binding a different or re-inflated
 * tree takes a new instance.
 */
public final class SettingsActivityBinding {
  /**
   * Private copy of the root, read only through getRoot and indirectly getRoot_2; it refers to the
   * same object as the public settingsRootView.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This and every public field below is non-null because bind calls the constructor only after
   * every lookup has returned a non-null view.
   */
  @NonNull
  public final SwitchButton chatgptEnableSwitch;

  @NonNull
  public final FontTextView downloadEntriesFileButton;

  @NonNull
  public final LinearLayout entrySettingsContainer;

  @NonNull
  public final HorizontalScrollView fontsHorizontalScrollview;

  @NonNull
  public final LinearLayout fontsSection;

  @NonNull
  public final SwitchButton persistentNewEntryNotificationSwitch;

  @NonNull
  public final LinearLayout persistentNewEntryNotificationSwitchContainer;

  /**
   * Declared as a plain View, so bind accepts whatever widget type sits at settings_background;
   * callers get only View methods through this field.
   */
  @NonNull
  public final View settingsBackground;

  @NonNull
  public final LinearLayout settingsBackupContainer;

  @NonNull
  public final FontTextView settingsBackupRestoreButton;

  @NonNull
  public final ColorImageView settingsCloseButton;

  @NonNull
  public final LinearLayout settingsContainer;

  @NonNull
  public final FrameLayout settingsContentContainer;

  @NonNull
  public final LinearLayout settingsDefaultSelection;

  @NonNull
  public final FontTextView settingsDefaultText;

  @NonNull
  public final LinearLayout settingsFontJost;

  @NonNull
  public final LinearLayout settingsFontManrope;

  @NonNull
  public final LinearLayout settingsFontMontserrat;

  /**
   * Looked up separately from settingsFontMontserrat, so the layout must provide both ids; the
   * same holds for the Rubik pair below.
   */
  @NonNull
  public final PremiumUpsellFrameLayout settingsFontMontserratPremiumContainer;

  @NonNull
  public final LinearLayout settingsFontRobotoSlab;

  @NonNull
  public final LinearLayout settingsFontRubik;

  @NonNull
  public final PremiumUpsellFrameLayout settingsFontRubikPremiumContainer;

  @NonNull
  public final LinearLayout settingsLanguageContainer;

  @NonNull
  public final SwitchButton settingsLanguageSwitch;

  @NonNull
  public final LinearLayout settingsLargeSelection;

  @NonNull
  public final FontTextView settingsLargeText;

  @NonNull
  public final FrameLayout settingsMoreSection;

  @NonNull
  public final FontTextView settingsNotificationMorning;

  @NonNull
  public final FontTextView settingsNotificationOff;

  @NonNull
  public final ColorImageView settingsNotificationOffCheckmark;

  @NonNull
  public final ColorImageView settingsNotificationOnCheckmark;

  @NonNull
  public final LinearLayout settingsPinlockContainer;

  @NonNull
  public final FontTextView settingsPinlockOff;

  @NonNull
  public final ColorImageView settingsPinlockOffCheckmark;

  @NonNull
  public final FontTextView settingsPinlockOn;

  @NonNull
  public final ColorImageView settingsPinlockOnCheckmark;

  @NonNull
  public final LinearLayout settingsRemindersContainer;

  /**
   * Not found by id: bind fills it by casting the root itself, so it always refers to the same
   * object as rootView and getRoot().
   */
  @NonNull
  public final RelativeLayout settingsRootView;

  @NonNull
  public final ScrollView settingsScrollview;

  @NonNull
  public final LinearLayout settingsSmallSelection;

  @NonNull
  public final FontTextView settingsSmallText;

  @NonNull
  public final FontTextView settingsTitle;

  @NonNull
  public final LinearLayout switchesContainer;

  @NonNull
  public final SwitchButton timeSwitch;

  @NonNull
  public final LinearLayout timeSwitchContainer;

  /**
   * Private, so bind is the only caller. Many parameters share a type (over a dozen are
   * LinearLayout), so passing two of them in the wrong order at the call in bind would still
   * compile but would store views in the wrong fields. The argument list there must follow this
   * parameter order exactly.
   */
  private SettingsActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchButton chatgptEnableSwitch, @NonNull FontTextView downloadEntriesFileButton,
      @NonNull LinearLayout entrySettingsContainer,
      @NonNull HorizontalScrollView fontsHorizontalScrollview, @NonNull LinearLayout fontsSection,
      @NonNull SwitchButton persistentNewEntryNotificationSwitch,
      @NonNull LinearLayout persistentNewEntryNotificationSwitchContainer,
      @NonNull View settingsBackground, @NonNull LinearLayout settingsBackupContainer,
      @NonNull FontTextView settingsBackupRestoreButton,
      @NonNull ColorImageView settingsCloseButton, @NonNull LinearLayout settingsContainer,
      @NonNull FrameLayout settingsContentContainer,
      @NonNull LinearLayout settingsDefaultSelection, @NonNull FontTextView settingsDefaultText,
      @NonNull LinearLayout settingsFontJost, @NonNull LinearLayout settingsFontManrope,
      @NonNull LinearLayout settingsFontMontserrat,
      @NonNull PremiumUpsellFrameLayout settingsFontMontserratPremiumContainer,
      @NonNull LinearLayout settingsFontRobotoSlab, @NonNull LinearLayout settingsFontRubik,
      @NonNull PremiumUpsellFrameLayout settingsFontRubikPremiumContainer,
      @NonNull LinearLayout settingsLanguageContainer, @NonNull SwitchButton settingsLanguageSwitch,
      @NonNull LinearLayout settingsLargeSelection, @NonNull FontTextView settingsLargeText,
      @NonNull FrameLayout settingsMoreSection,
      @NonNull FontTextView settingsNotificationMorning,
      @NonNull FontTextView settingsNotificationOff,
      @NonNull ColorImageView settingsNotificationOffCheckmark,
      @NonNull ColorImageView settingsNotificationOnCheckmark,
      @NonNull LinearLayout settingsPinlockContainer, @NonNull FontTextView settingsPinlockOff,
      @NonNull ColorImageView settingsPinlockOffCheckmark, @NonNull FontTextView settingsPinlockOn,
      @NonNull ColorImageView settingsPinlockOnCheckmark,
      @NonNull LinearLayout settingsRemindersContainer, @NonNull RelativeLayout settingsRootView,
      @NonNull ScrollView settingsScrollview, @NonNull LinearLayout settingsSmallSelection,
      @NonNull FontTextView settingsSmallText, @NonNull FontTextView settingsTitle,
      @NonNull LinearLayout switchesContainer, @NonNull SwitchButton timeSwitch,
      @NonNull LinearLayout timeSwitchContainer) {
    // Plain assignments with no checks; the non-null guarantee on each field rests entirely on
    // bind having tested every value first.
    this.rootView = rootView;
    this.chatgptEnableSwitch = chatgptEnableSwitch;
    this.downloadEntriesFileButton = downloadEntriesFileButton;
    this.entrySettingsContainer = entrySettingsContainer;
    this.fontsHorizontalScrollview = fontsHorizontalScrollview;
    this.fontsSection = fontsSection;
    this.persistentNewEntryNotificationSwitch = persistentNewEntryNotificationSwitch;
    this.persistentNewEntryNotificationSwitchContainer = persistentNewEntryNotificationSwitchContainer;
    this.settingsBackground = settingsBackground;
    this.settingsBackupContainer = settingsBackupContainer;
    this.settingsBackupRestoreButton = settingsBackupRestoreButton;
    this.settingsCloseButton = settingsCloseButton;
    this.settingsContainer = settingsContainer;
    this.settingsContentContainer = settingsContentContainer;
    this.settingsDefaultSelection = settingsDefaultSelection;
    this.settingsDefaultText = settingsDefaultText;
    this.settingsFontJost = settingsFontJost;
    this.settingsFontManrope = settingsFontManrope;
    this.settingsFontMontserrat = settingsFontMontserrat;
    this.settingsFontMontserratPremiumContainer = settingsFontMontserratPremiumContainer;
    this.settingsFontRobotoSlab = settingsFontRobotoSlab;
    this.settingsFontRubik = settingsFontRubik;
    this.settingsFontRubikPremiumContainer = settingsFontRubikPremiumContainer;
    this.settingsLanguageContainer = settingsLanguageContainer;
    this.settingsLanguageSwitch = settingsLanguageSwitch;
    this.settingsLargeSelection = settingsLargeSelection;
    this.settingsLargeText = settingsLargeText;
    this.settingsMoreSection = settingsMoreSection;
    this.settingsNotificationMorning = settingsNotificationMorning;
    this.settingsNotificationOff = settingsNotificationOff;
    this.settingsNotificationOffCheckmark = settingsNotificationOffCheckmark;
    this.settingsNotificationOnCheckmark = settingsNotificationOnCheckmark;
    this.settingsPinlockContainer = settingsPinlockContainer;
    this.settingsPinlockOff = settingsPinlockOff;
    this.settingsPinlockOffCheckmark = settingsPinlockOffCheckmark;
    this.settingsPinlockOn = settingsPinlockOn;
    this.settingsPinlockOnCheckmark = settingsPinlockOnCheckmark;
    this.settingsRemindersContainer = settingsRemindersContainer;
    this.settingsRootView = settingsRootView;
    this.settingsScrollview = settingsScrollview;
    this.settingsSmallSelection = settingsSmallSelection;
    this.settingsSmallText = settingsSmallText;
    this.settingsTitle = settingsTitle;
    this.switchesContainer = switchesContainer;
    this.timeSwitch = timeSwitch;
    this.timeSwitchContainer = timeSwitchContainer;
  }

  /**
   * Returns the RelativeLayout root that bind was given, typed narrowly so callers can use
   * RelativeLayout methods without a cast.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form: the root is inflated with no parent and is not attached, so it carries no
   * layout params from a container until someone adds it.
   */
  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the settings layout and binds it. A non-null parent is used only to supply layout
   * params for the root at inflation time, while attaching is done by hand below. Any error from
   * bind, such as a missing view, surfaces from this method as well.
   */
  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means the inflater returns the layout's own root rather than the parent.
    // bind needs that root, because it casts the root to RelativeLayout.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    // Attaching happens after inflation and before bind. When attachToParent is true the caller
    // has to supply a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the inflated root rather than the parent lets the lookups and the RelativeLayout
    // cast work on the layout's own top view.
    return bind(root);
  }

  /**
   * Walks the required ids in field order. The first lookup that yields null ends the walk, so the
   * views after it are never looked up. Because id always holds the id just tried, the error names
   * exactly that view; for example, with settings_title absent, id equals R.id_2.settings_title
   * when control reaches the throw.
   */
  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first; a missing view breaks out to the error below.
    int id;
    // Labelled block: the only normal exit is the return at its end. Each break skips the rest of
    // the lookups and lands on the error code after the block.
    missingId: {
      id = R.id_2.chatgpt_enable_switch;
      // The result is stored under the declared widget type; a null result counts as absent and
      // triggers the break just below.
      SwitchButton chatgptEnableSwitch = b_2.h(id, rootView);
      if (chatgptEnableSwitch == null) {
        break missingId;
      }

      id = R.id_2.download_entries_file_button;
      FontTextView downloadEntriesFileButton = b_2.h(id, rootView);
      if (downloadEntriesFileButton == null) {
        break missingId;
      }

      id = R.id_2.entry_settings_container;
      LinearLayout entrySettingsContainer = b_2.h(id, rootView);
      if (entrySettingsContainer == null) {
        break missingId;
      }

      id = R.id_2.fonts_horizontal_scrollview;
      HorizontalScrollView fontsHorizontalScrollview = b_2.h(id, rootView);
      if (fontsHorizontalScrollview == null) {
        break missingId;
      }

      id = R.id_2.fonts_section;
      LinearLayout fontsSection = b_2.h(id, rootView);
      if (fontsSection == null) {
        break missingId;
      }

      id = R.id_2.persistent_new_entry_notification_switch;
      SwitchButton persistentNewEntryNotificationSwitch = b_2.h(id, rootView);
      if (persistentNewEntryNotificationSwitch == null) {
        break missingId;
      }

      id = R.id_2.persistent_new_entry_notification_switch_container;
      LinearLayout persistentNewEntryNotificationSwitchContainer = b_2.h(id, rootView);
      if (persistentNewEntryNotificationSwitchContainer == null) {
        break missingId;
      }

      id = R.id_2.settings_background;
      View settingsBackground = b_2.h(id, rootView);
      if (settingsBackground == null) {
        break missingId;
      }

      id = R.id_2.settings_backup_container;
      LinearLayout settingsBackupContainer = b_2.h(id, rootView);
      if (settingsBackupContainer == null) {
        break missingId;
      }

      id = R.id_2.settings_backup_restore_button;
      FontTextView settingsBackupRestoreButton = b_2.h(id, rootView);
      if (settingsBackupRestoreButton == null) {
        break missingId;
      }

      id = R.id_2.settings_close_button;
      ColorImageView settingsCloseButton = b_2.h(id, rootView);
      if (settingsCloseButton == null) {
        break missingId;
      }

      id = R.id_2.settings_container;
      LinearLayout settingsContainer = b_2.h(id, rootView);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id_2.settings_content_container;
      FrameLayout settingsContentContainer = b_2.h(id, rootView);
      if (settingsContentContainer == null) {
        break missingId;
      }

      id = R.id_2.settings_default_selection;
      LinearLayout settingsDefaultSelection = b_2.h(id, rootView);
      if (settingsDefaultSelection == null) {
        break missingId;
      }

      id = R.id_2.settings_default_text;
      FontTextView settingsDefaultText = b_2.h(id, rootView);
      if (settingsDefaultText == null) {
        break missingId;
      }

      id = R.id_2.settings_font_jost;
      LinearLayout settingsFontJost = b_2.h(id, rootView);
      if (settingsFontJost == null) {
        break missingId;
      }

      id = R.id_2.settings_font_manrope;
      LinearLayout settingsFontManrope = b_2.h(id, rootView);
      if (settingsFontManrope == null) {
        break missingId;
      }

      id = R.id_2.settings_font_montserrat;
      LinearLayout settingsFontMontserrat = b_2.h(id, rootView);
      if (settingsFontMontserrat == null) {
        break missingId;
      }

      id = R.id_2.settings_font_montserrat_premium_container;
      // A PremiumUpsellFrameLayout is required at this id. As with every other lookup, a null
      // result aborts the whole bind rather than leaving this one field empty.
      PremiumUpsellFrameLayout settingsFontMontserratPremiumContainer = b_2.h(id, rootView);
      if (settingsFontMontserratPremiumContainer == null) {
        break missingId;
      }

      id = R.id_2.settings_font_roboto_slab;
      LinearLayout settingsFontRobotoSlab = b_2.h(id, rootView);
      if (settingsFontRobotoSlab == null) {
        break missingId;
      }

      id = R.id_2.settings_font_rubik;
      LinearLayout settingsFontRubik = b_2.h(id, rootView);
      if (settingsFontRubik == null) {
        break missingId;
      }

      id = R.id_2.settings_font_rubik_premium_container;
      PremiumUpsellFrameLayout settingsFontRubikPremiumContainer = b_2.h(id, rootView);
      if (settingsFontRubikPremiumContainer == null) {
        break missingId;
      }

      id = R.id_2.settings_language_container;
      LinearLayout settingsLanguageContainer = b_2.h(id, rootView);
      if (settingsLanguageContainer == null) {
        break missingId;
      }

      id = R.id_2.settings_language_switch;
      SwitchButton settingsLanguageSwitch = b_2.h(id, rootView);
      if (settingsLanguageSwitch == null) {
        break missingId;
      }

      id = R.id_2.settings_large_selection;
      LinearLayout settingsLargeSelection = b_2.h(id, rootView);
      if (settingsLargeSelection == null) {
        break missingId;
      }

      id = R.id_2.settings_large_text;
      FontTextView settingsLargeText = b_2.h(id, rootView);
      if (settingsLargeText == null) {
        break missingId;
      }

      id = R.id_2.settings_more_section;
      FrameLayout settingsMoreSection = b_2.h(id, rootView);
      if (settingsMoreSection == null) {
        break missingId;
      }

      id = R.id_2.settings_notification_morning;
      FontTextView settingsNotificationMorning = b_2.h(id, rootView);
      if (settingsNotificationMorning == null) {
        break missingId;
      }

      id = R.id_2.settings_notification_off;
      FontTextView settingsNotificationOff = b_2.h(id, rootView);
      if (settingsNotificationOff == null) {
        break missingId;
      }

      id = R.id_2.settings_notification_off_checkmark;
      ColorImageView settingsNotificationOffCheckmark = b_2.h(id, rootView);
      if (settingsNotificationOffCheckmark == null) {
        break missingId;
      }

      id = R.id_2.settings_notification_on_checkmark;
      ColorImageView settingsNotificationOnCheckmark = b_2.h(id, rootView);
      if (settingsNotificationOnCheckmark == null) {
        break missingId;
      }

      id = R.id_2.settings_pinlock_container;
      LinearLayout settingsPinlockContainer = b_2.h(id, rootView);
      if (settingsPinlockContainer == null) {
        break missingId;
      }

      id = R.id_2.settings_pinlock_off;
      FontTextView settingsPinlockOff = b_2.h(id, rootView);
      if (settingsPinlockOff == null) {
        break missingId;
      }

      id = R.id_2.settings_pinlock_off_checkmark;
      ColorImageView settingsPinlockOffCheckmark = b_2.h(id, rootView);
      if (settingsPinlockOffCheckmark == null) {
        break missingId;
      }

      id = R.id_2.settings_pinlock_on;
      FontTextView settingsPinlockOn = b_2.h(id, rootView);
      if (settingsPinlockOn == null) {
        break missingId;
      }

      id = R.id_2.settings_pinlock_on_checkmark;
      ColorImageView settingsPinlockOnCheckmark = b_2.h(id, rootView);
      if (settingsPinlockOnCheckmark == null) {
        break missingId;
      }

      id = R.id_2.settings_reminders_container;
      LinearLayout settingsRemindersContainer = b_2.h(id, rootView);
      if (settingsRemindersContainer == null) {
        break missingId;
      }

      // No lookup or null check here: the root is cast directly. A root of any other type throws
      // ClassCastException here, after all earlier lookups have passed. id is left holding the
      // previous id, which is harmless because no break follows before it is reassigned.
      RelativeLayout settingsRootView = (RelativeLayout) rootView;

      // Lookups resume after the cast and keep recording their id first, so the error message
      // stays correct for the remaining views.
      id = R.id_2.settings_scrollview;
      ScrollView settingsScrollview = b_2.h(id, rootView);
      if (settingsScrollview == null) {
        break missingId;
      }

      id = R.id_2.settings_small_selection;
      LinearLayout settingsSmallSelection = b_2.h(id, rootView);
      if (settingsSmallSelection == null) {
        break missingId;
      }

      id = R.id_2.settings_small_text;
      FontTextView settingsSmallText = b_2.h(id, rootView);
      if (settingsSmallText == null) {
        break missingId;
      }

      id = R.id_2.settings_title;
      FontTextView settingsTitle = b_2.h(id, rootView);
      if (settingsTitle == null) {
        break missingId;
      }

      id = R.id_2.switches_container;
      LinearLayout switchesContainer = b_2.h(id, rootView);
      if (switchesContainer == null) {
        break missingId;
      }

      id = R.id_2.time_switch;
      SwitchButton timeSwitch = b_2.h(id, rootView);
      if (timeSwitch == null) {
        break missingId;
      }

      id = R.id_2.time_switch_container;
      LinearLayout timeSwitchContainer = b_2.h(id, rootView);
      if (timeSwitchContainer == null) {
        break missingId;
      }

      // Reached only when every check above has passed. The root is cast again for the rootView
      // parameter and is also passed as settingsRootView, so both fields get the same object. The
      // argument order must mirror the constructor's parameter list.
      return new SettingsActivityBinding((RelativeLayout) rootView, chatgptEnableSwitch,
          downloadEntriesFileButton, entrySettingsContainer, fontsHorizontalScrollview,
          fontsSection, persistentNewEntryNotificationSwitch,
          persistentNewEntryNotificationSwitchContainer, settingsBackground,
          settingsBackupContainer, settingsBackupRestoreButton, settingsCloseButton,
          settingsContainer, settingsContentContainer, settingsDefaultSelection, settingsDefaultText,
          settingsFontJost, settingsFontManrope, settingsFontMontserrat,
          settingsFontMontserratPremiumContainer, settingsFontRobotoSlab, settingsFontRubik,
          settingsFontRubikPremiumContainer, settingsLanguageContainer, settingsLanguageSwitch,
          settingsLargeSelection, settingsLargeText, settingsMoreSection,
          settingsNotificationMorning, settingsNotificationOff, settingsNotificationOffCheckmark,
          settingsNotificationOnCheckmark, settingsPinlockContainer, settingsPinlockOff,
          settingsPinlockOffCheckmark, settingsPinlockOn, settingsPinlockOnCheckmark,
          settingsRemindersContainer, settingsRootView, settingsScrollview, settingsSmallSelection,
          settingsSmallText, settingsTitle, switchesContainer, timeSwitch, timeSwitchContainer);
    }
    // Reached only by a break, so id holds the failing lookup's id. getResourceName returns the
    // name in package:type/entry form, so the message ends with id/ and the layout entry name of
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException. Callers see it from bind or from either inflate overload,
    // and no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the same object as getRoot, typed as View; the RelativeLayout typing of the root is
   * lost through this method, not changed.
   */
  @NonNull
  public View getRoot_2() {
    return getRoot();
  }
}
