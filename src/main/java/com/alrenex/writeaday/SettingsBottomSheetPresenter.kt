/*
 * Builds and runs a settings bottom sheet. On construction it registers with the default EventBus,
 * clears the container, inflates the sheet layout into it, sizes it to 93% of the screen height,
 * wires each section and shows the scrim. The switches read and write SettingsHelper, dim their
 * labels when off, and some post EventBus events so other screens can react. The font and
 * text-size sections pass their option lists and click handling to
 * GenericSelectableSectionHelperEtil. show and hide only set the BottomSheetBehavior state, and
 * the sheet callback fades the scrim while sliding and unregisters from the bus once the sheet is
 * collapsed.
 */
package com.alrenex.writeaday

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import carbon.widget.FrameLayout
import com.alrenex.etils.GenericSelectableSectionHelperEtil
import com.alrenex.etils.SettingsViewHelperEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.PermissionsEtil
import com.alrenex.etils.etil.ScreenEtil
import com.alrenex.etils.etil.ViewEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.extensions.attrColor
import com.alrenex.etils.extensions.layoutInflater
import com.alrenex.etils.extensions.string
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.writeaday.activities.BackupRestoreActivity
import com.alrenex.writeaday.databinding.SettingsBottomSheetBinding
import com.alrenex.writeaday.events.TextColorSettingsEvent
import com.alrenex.writeaday.export.PlainTextExporter
import com.alrenex.writeaday.notification.PersistentNotificationUtil
import com.alrenex.writeaday.premium.PremiumUpsellActivity
import com.alrenex.writeaday.premium.PremiumUpsellHelper
import com.alrenex.writeaday.util.Util
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.core.app.NotificationManagerCompat
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SettingsBottomSheetPresenter(
  private val context: Context,
  private val activity: Activity,
  private val settingsBottomSheetContainer: ViewGroup,
  private val scrim: View,
  private val permissionsEtil: PermissionsEtil,
) {

  /**
   * Looked up from the container on every access instead of being stored; BottomSheetBehavior.from
   * throws if the container's layout params carry no BottomSheetBehavior.
   */
  private val bottomSheetBehavior: BottomSheetBehavior<View>
    get() = BottomSheetBehavior.from<View>(settingsBottomSheetContainer)

  /**
   * Returns true only when the sheet was fully expanded, and in that case starts collapsing it, so
   * the caller knows the sheet consumed the action; dragging, settling or collapsed states return
   * false and leave the sheet as it is.
   */
  fun maybeHideBottomSheet(): Boolean {
    val bottomSheetWasShowing = (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED)
    if (bottomSheetWasShowing) {
      hide()
    }
    return bottomSheetWasShowing
  }

  /**
   * Assigned once in init, after the container's previous children are removed.
   */
  private val binding: SettingsBottomSheetBinding

  init {
    // Registered before the views are built; the callback below unregisters on collapse, so bus
    // events reach this presenter only until the sheet first collapses.
    EventBus.getDefault().register(this)
    // Removes any earlier sheet content so inflating with attachToParent true does not stack a
    // second layout in the container.
    settingsBottomSheetContainer.removeAllViews()
    binding = SettingsBottomSheetBinding.inflate(context.layoutInflater, settingsBottomSheetContainer, true)
    // For example, a 2000 px tall screen gives 2000 × 0.93 = 1860 px for the container.
    ViewEtil.setLayoutHeight(settingsBottomSheetContainer, (ScreenEtil.getScreenHeight(context) * 0.93f).roundToInt())

    initBackupSection()
    initDownloadAllEntries()
    initFontSection()
    initTextSize()
    initPromptsSwitch()
    initTimeSwitch()
    initNewNotificationSwitch()
    initListeners()

    // Made visible up front; from then on its alpha follows the slide offset in onSlide.
    scrim.visibility = View.VISIBLE
    bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onSlide(bottomSheet: View, slideOffset: Float) {
        BottomSheetScrimHelper.updateScrimAlphaOnSlide(scrim, slideOffset)
      }

      override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
          // The qualified this is needed because a bare this here would be the callback object,
          // not the presenter.
          EventBus.getDefault().unregister(this@SettingsBottomSheetPresenter)
        }
      }
    })
  }

  private fun initBackupSection() {
    // Backup and restore both open the same screen
    val onBackupRestoreClick = View.OnClickListener {
      Analytics.track(context, "settings_backup_restore_button")
      // Started from the activity rather than the plain context, so no new-task flag is needed.
      activity.startActivity(Intent(context, BackupRestoreActivity::class.java))
    }

    binding.settingsBackupButton.setBouncyClickListener(onBackupRestoreClick)

    binding.settingsRestoreButton.setBouncyClickListener(onBackupRestoreClick)
  }

  private fun initDownloadAllEntries() {
    binding.downloadEntriesFileButton.setBouncyClickListener {
      Analytics.track(context, "download_entries_file_from_settings")
      // The toast is shown before the premium check, so it appears even when the user is sent to
      // the upsell instead of getting the export.
      Etil.showToast(context, context.string(R.string.download_all_entries_toast_message))

      // When the helper returns true the click ends here and no file is written.
      val redirectingToPremiumUpsell = PremiumUpsellHelper.isRedirectingToPremiumUpsellAndShouldReturnEarly(activity)
      if (redirectingToPremiumUpsell) return@setBouncyClickListener

      PlainTextExporter.writeEntriesToFileAndFireIntent(activity, null)
    }
  }

  private fun initFontSection() {
    binding.settingsFontContainer.apply {
      // Sets 15dp left and 10dp top padding only when the top padding is under 10dp, so rebuilding
      // the section keeps the padding from being applied a second time.
      if (paddingTop < 10.dpToPx) {
        setPadding(15.dpToPx, 10.dpToPx, paddingRight, paddingBottom)
      }
    }

    // The helper instance is not kept; it fills settingsFontContainer with option views through
    // the listener callbacks below.
    GenericSelectableSectionHelperEtil(
      activity = activity,
      frameContainer = binding.settingsFontContainer,
      shouldActivityRecreate = false,
      listener = object : GenericSelectableSectionHelperEtil.Listener<FontModel> {
        override fun getCurrentAppThemeBackgroundColor(context: Context): Int =
          context.attrColor(R.attr.bgPrimary80)

        override fun getCurrentAppThemeForegroundColor(context: Context): Int =
          context.attrColor(R.attr.fgPrimary)

        override fun getObjects(): List<FontModel> = FontModel.values().toList()

        override fun getPremiumThemes(): List<FontModel> = FontModel.getPremiumOptions()

        override fun isPremiumUser(context: Context): Boolean = Util.isPremiumOrGodUser(context)

        override fun getCurrentObject() = FontModel.currentFont

        override fun getNameString(item: FontModel) = item.nameString
        // Each option is a circle in the current day theme colors, with a text sample in that
        // option's typeface centred over it.
        override fun getCircleView(context: Context, item: FontModel): View {
          val nestedCircleView = SettingsViewHelperEtil.getCircleView(context, DayTheme.getCurrentDayThemeColors(context))
          val nestedFontTextView = SettingsViewHelper.createTextViewForOption(
            context = context,
            typeface = item.getTypeface(context),
          )
          val outerCircleView = android.widget.FrameLayout(context).apply {
            addView(nestedCircleView)
            addView(nestedFontTextView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
              gravity = Gravity.CENTER
            })
          }
          return outerCircleView
        }

        override fun onObjectClick(item: FontModel) {
          SettingsHelper.setCurrentFont(item)
        }

        // Apart from logging, this is the only place in the font section that posts
        // SettingsFontUpdateEvent, so subscribers hear about a font change only when the helper
        // calls this confirmed callback.
        override fun logObjectClickConfirmed(context: Context, item: FontModel) {
          // For a font whose nameString is "Serif", this tracks "settings_font_switched_to_SERIF".
          Analytics.track(context, "settings_font_switched_to_" + item.nameString.uppercase())
          SettingsHelper.setCurrentFont(item)
          EventBus.getDefault().post(SettingsFontUpdateEvent())
        }

        override fun logOptionClick(context: Context, item: FontModel) {
          Analytics.track(context, "settings_font_click_" + item.nameString.uppercase())
        }

        override fun logPremiumClick(context: Context, item: FontModel) {
          Analytics.track(context, "settings_premium_font_click_" + item.nameString.uppercase())
        }

        override fun isPremiumTheme(item: FontModel) = item.isPremiumOption()
        override fun launchPremiumActivity() {
          PremiumUpsellActivity.launch(activity)
        }
      }
    )
  }

  private fun initListeners() {
    binding.root.setOnClickListener {
      /* Absorb all tap events and don't let it go through to underlying views. */
    }

    /** Clicking the scrim hides the bottom sheet */
    scrim.setOnClickListener {
      hide()
    }

    binding.settingsBottomSheetHandle.setBouncyClickListener {
      hide()
    }
  }

  private fun initNewNotificationSwitch() {
    updateNewNotificationLabel()

    // The checked state is set before the listener is attached, so this first assignment saves
    // nothing and triggers no notification update.
    binding.newNotificationSwitch.isChecked = SettingsHelper.isNewNotificationEnabled
    binding.newNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
      val notificationManager = NotificationManagerCompat.from(context)

      // The permission request runs on every toggle, before the check below. The check reads the
      // current notification state, not the result of this request.
      permissionsEtil.requestNotificationPermission()
      if (!notificationManager.areNotificationsEnabled()) {
        Etil.showToast(context, "Go to settings and enable notifications first")
        // When notifications are off, the switch goes back to the stored value and nothing is
        // saved.
        binding.newNotificationSwitch.isChecked = SettingsHelper.isNewNotificationEnabled
        return@setOnCheckedChangeListener
      }

      // Saved first so that the notification update and the label both read the new value.
      SettingsHelper.setNewNotificationEnabled(isChecked)
      PersistentNotificationUtil.updatePersistentNewEntryNotification(context)
      updateNewNotificationLabel()
    }
  }

  private fun initPromptsSwitch() {
    updatePromptsLabel()

    // As with the notification switch, the stored value is applied before the listener exists, so
    // nothing is written back.
    binding.chatgptSwitch.isChecked = SettingsHelper.isPromptsEnabled
    binding.chatgptSwitch.setOnCheckedChangeListener { _, isChecked ->
      SettingsHelper.setPromptsEnabled(isChecked)
      updatePromptsLabel()
    }
  }

  private fun initTextSize() {
    binding.settingsTextSizeContainer.apply {
      if (paddingTop < 10.dpToPx) {
        setPadding(15.dpToPx, 10.dpToPx, paddingRight, paddingBottom)
      }
    }

    GenericSelectableSectionHelperEtil(
      activity = activity,
      frameContainer = binding.settingsTextSizeContainer,
      shouldActivityRecreate = false,
      listener = object : GenericSelectableSectionHelperEtil.Listener<TextSizeModel> {
        override fun getCurrentAppThemeBackgroundColor(context: Context): Int =
          context.attrColor(R.attr.bgPrimary80)

        override fun getCurrentAppThemeForegroundColor(context: Context): Int =
          context.attrColor(R.attr.fgPrimary)

        override fun getObjects(): List<TextSizeModel> = TextSizeModel.values().toList()

        override fun getPremiumThemes(): List<TextSizeModel> = TextSizeModel.premiumOptions

        override fun isPremiumUser(context: Context): Boolean = Util.isPremiumOrGodUser(context)

        override fun getCurrentObject() = TextSizeModel.currentTextSizeModel

        override fun getNameString(item: TextSizeModel) = item.nameString
        override fun getCircleView(context: Context, item: TextSizeModel): View {
          val nestedCircleView = SettingsViewHelperEtil.getCircleView(context, DayTheme.getCurrentDayThemeColors(context))
          val nestedFontTextView = SettingsViewHelper.createTextViewForOption(
            context = context,
            textSize = item.textSize.roundToInt(),
          )
          // Same layout as a font option, but the sample text uses the option's size rounded to a
          // whole number, for example 17.6 becomes 18.
          return android.widget.FrameLayout(context).apply {
            addView(nestedCircleView)
            addView(nestedFontTextView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
              gravity = Gravity.CENTER
            })
          }
        }

        // A text-size choice is saved and posted on the first click. The font section posts only
        // from its confirmed callback.
        override fun onObjectClick(item: TextSizeModel) {
          SettingsHelper.setCurrentTextSizeModel(item)
          EventBus.getDefault().post(SettingsTextSizeUpdateEvent(item))
        }

        override fun logObjectClickConfirmed(context: Context, item: TextSizeModel) {
          Analytics.track(context, "settings_text_size_option_confirmed", item.nameString)
        }

        override fun logOptionClick(context: Context, item: TextSizeModel) {
          Analytics.track(context, "settings_text_size_option_attempt", item.nameString)
        }
        override fun logPremiumClick(context: Context, item: TextSizeModel) {
          Analytics.track(context, "settings_text_size_option_premium", item.nameString)
        }

        override fun isPremiumTheme(item: TextSizeModel) = item.isPremiumOption
        override fun launchPremiumActivity() {
          PremiumUpsellActivity.launch(activity)
        }
      }
    )
  }

  private fun initTimeSwitch() {
    updateTimestampLabel()

    // Set before the listener is attached, so the initial state posts no
    // SettingsTimestampUpdateEvent.
    binding.timestampSwitch.isChecked = SettingsHelper.isTimestampEnabled
    binding.timestampSwitch.setOnCheckedChangeListener { button, isChecked ->
      SettingsHelper.setTimestampEnabled(isChecked)
      // Posted after saving so that subscribers reading SettingsHelper see the new value.
      EventBus.getDefault().post(SettingsTimestampUpdateEvent())
      updateTimestampLabel()
    }
  }

  /**
   * Title and description are fully opaque when enabled and at half alpha when disabled. The value
   * comes from the stored setting, not the switch, so this must run after the setting is written.
   */
  private fun updateNewNotificationLabel() {
    listOf(
      binding.newNotificationSwitchTitle,
      binding.newNotificationSwitchDescription,
    ).forEach { view ->
      view.alpha = if (SettingsHelper.isNewNotificationEnabled) 1f else 0.5f
    }
  }

  private fun updatePromptsLabel() {
    listOf(binding.chatgptSwitchTitle, binding.chatgptSwitchDescription).forEach { view ->
      view.alpha = if (SettingsHelper.isPromptsEnabled) 1f else 0.5f
    }
  }

  private fun updateTimestampLabel() {
    listOf(binding.timestampSwitchTitle, binding.timestampSwitchDescription).forEach { view ->
      view.alpha = if (SettingsHelper.isTimestampEnabled) 1f else 0.5f
    }
  }

  private fun hide() {
    // Collapsing makes the sheet callback fire, which unregisters this presenter from the
    // EventBus.
    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
  }

  @Subscribe
  fun onTextColorSettingsEvent(textColorSettingsEvent: TextColorSettingsEvent) {
    // The old option views are cleared and the section is rebuilt so the circles take on the
    // current theme colors. The padding guard in initFontSection keeps the padding from being
    // applied again.
    binding.settingsFontContainer.removeAllViews()
    initFontSection()
  }

  fun show() {
    // Only the sheet state changes here; the scrim visibility and the EventBus registration are
    // set up in init.
    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
  }
}
