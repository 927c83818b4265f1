/*
 * Builds the side menu's three pickers (day theme, app theme and text color) by handing each
 * container to a GenericSelectableSectionHelperEtil, together with a listener that supplies the
 * options, the current choice, the circle previews, the premium checks and the analytics calls. A
 * pick is written back through SettingsHelper or DayThemeHelper, and premium options can send the
 * user to PremiumUpsellActivity. At construction the presenter also registers itself on the
 * default EventBus. After that, a SettingsFontUpdateEvent empties the text color container and
 * builds that section again, so it picks up whatever settings hold at that moment.
 */
package com.alrenex.writeaday

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import carbon.widget.FrameLayout
import com.alrenex.etils.AppTheme
import com.alrenex.etils.GenericSelectableSectionHelperEtil
import com.alrenex.etils.SettingsViewHelperEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.writeaday.databinding.SideMenuBinding
import com.alrenex.writeaday.events.TextColorSettingsEvent
import com.alrenex.writeaday.premium.PremiumUpsellActivity
import com.alrenex.writeaday.util.Util
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Builds all three sections at construction. The activity serves as each helper's host and as the
 * source for launching the upsell screen.
 */
class SideMenuPresenter(
    private val activity: Activity,
    private val binding: SideMenuBinding
) {

  init {
    binding.apply {
      initDayTheme(sideMenuDayThemeContainer)
      initAppTheme(sideMenuAppThemeContainer)
      initTextColorSection(sideMenuTextColorContainer)
    }
    // Registration comes after the sections exist, because onSettingsFontUpdateEvent clears and
    // rebuilds the text color container.
    EventBus.getDefault().register(this)
  }

  private fun initAppTheme(layout: FrameLayout) {
    // Apply minimum padding when the layout has little top padding
    if (layout.paddingTop < 10.dpToPx) {
      // The comparison is in pixels. For example, a container with 4dp of top padding gets 15dp on
      // the left and 10dp on top, and keeps its right and bottom padding. Left padding is
      // overwritten as well.
      layout.setPadding(15.dpToPx, 10.dpToPx, layout.paddingRight, layout.paddingBottom)
    }

    // The helper is constructed but not stored, so the listener below is its only link back to
    // this presenter. The third argument is true here and for day themes, and false for text
    // colors.
    GenericSelectableSectionHelperEtil(
        activity, layout, true,
        object : GenericSelectableSectionHelperEtil.Listener<AppTheme> {
          // Offers every AppTheme constant in declaration order; the premium subset comes from
          // AppTheme.premiumThemes.
          override fun getObjects() = AppTheme.values().toList()
          override fun getPremiumThemes() = AppTheme.premiumThemes
          override fun getCurrentObject() = SettingsHelper.currentAppTheme
          // Persists the pick through SettingsHelper, the same place that getCurrentObject and the
          // color getters below read from.
          override fun onObjectClick(o: AppTheme) {
            SettingsHelper.setCurrentAppTheme(o)
          }

          override fun getCircleView(context: Context, o: AppTheme) =
              SettingsViewHelperEtil.getCircleView(context, o.getGradientColors(context))
          override fun getNameString(o: AppTheme) = o.nameString
          override fun isPremiumTheme(o: AppTheme) = o.isPremiumTheme

          // In all three sections, background and foreground come from the current app theme, not
          // from the option being shown.
          override fun getCurrentAppThemeBackgroundColor(context: Context) =
              SettingsHelper.currentAppTheme.getBackgroundColor(context)

          override fun getCurrentAppThemeForegroundColor(context: Context) =
              SettingsHelper.currentAppTheme.getForegroundColor(context)

          // The confirmed event carries no theme name, while logOptionClick appends nameString.
          // The result is one aggregate event plus one event per theme.
          override fun logObjectClickConfirmed(context: Context, o: AppTheme) {
            Analytics.track(context, "app_theme_click")
          }

          override fun logOptionClick(context: Context, o: AppTheme) {
            Analytics.track(context, "app_theme_click_" + o.nameString)
          }

          // Util.isPremiumOrGodUser gates premium options in the same way in all three sections.
          override fun isPremiumUser(context: Context) = Util.isPremiumOrGodUser(context)

          // Launches from the stored activity rather than from the context passed to the other
          // callbacks.
          override fun launchPremiumActivity() {
            PremiumUpsellActivity.launch(activity)
          }

          override fun logPremiumClick(context: Context, o: AppTheme) {
            Analytics.track(context, "premium_app_theme_click_" + o.nameString)
          }
        })
  }

  /**
   * Follows the same pattern as initAppTheme. The difference is that the current theme is read and
   * saved through DayThemeHelper, and each option is previewed with its own day theme colors.
   */
  private fun initDayTheme(layout: FrameLayout) {
    // Apply minimum padding when the layout has little top padding
    if (layout.paddingTop < 10.dpToPx) {
      layout.setPadding(15.dpToPx, 10.dpToPx, layout.paddingRight, layout.paddingBottom)
    }

    GenericSelectableSectionHelperEtil(
        activity, layout, true,
        object : GenericSelectableSectionHelperEtil.Listener<DayTheme> {
          override fun getObjects() = DayTheme.values().toList()
          override fun getPremiumThemes() = DayThemeHelper.premiumThemes
          override fun getCurrentObject() = DayThemeHelper.currentTheme
          override fun onObjectClick(o: DayTheme) {
            DayThemeHelper.saveThemeAsCurrent(o)
          }

          override fun getCircleView(context: Context, o: DayTheme) =
              SettingsViewHelperEtil.getCircleView(context, o.getDayThemeColors(context))
          override fun getNameString(o: DayTheme) = o.nameString
          override fun isPremiumTheme(o: DayTheme) = o.isPremiumTheme()

          override fun getCurrentAppThemeBackgroundColor(context: Context) =
              SettingsHelper.currentAppTheme.getBackgroundColor(context)

          override fun getCurrentAppThemeForegroundColor(context: Context) =
              SettingsHelper.currentAppTheme.getForegroundColor(context)

          override fun logObjectClickConfirmed(context: Context, o: DayTheme) {
            Analytics.track(context, "day_theme_click")
          }

          override fun logOptionClick(context: Context, o: DayTheme) {
            Analytics.track(context, "day_theme_click_" + o.nameString)
          }

          override fun isPremiumUser(context: Context) = Util.isPremiumOrGodUser(context)
          override fun launchPremiumActivity() {
            PremiumUpsellActivity.launch(activity)
          }

          override fun logPremiumClick(context: Context, o: DayTheme) {
            Analytics.track(context, "premium_day_theme_click_" + o.nameString)
          }
        })
  }

  /**
   * Unlike the two theme sections, this one can be built more than once, because
   * onSettingsFontUpdateEvent clears the container and calls it again.
   */
  private fun initTextColorSection(layout: FrameLayout) {
    // Apply minimum padding when the layout has little top padding
    if (layout.paddingTop < 10.dpToPx) {
      // On a rebuild the top padding is already 10dp from the first pass, so this check is skipped
      // and the padding is left unchanged.
      layout.setPadding(15.dpToPx, 10.dpToPx, layout.paddingRight, layout.paddingBottom)
    }

    GenericSelectableSectionHelperEtil(
        activity, layout, false,
        object : GenericSelectableSectionHelperEtil.Listener<TextColorModel> {
          override fun getObjects() = TextColorModel.values().toList()
          override fun getPremiumThemes() = TextColorModel.getPremiumOptions()
          override fun getCurrentObject() = SettingsHelper.currentTextColorModel
          override fun onObjectClick(o: TextColorModel) {
            SettingsHelper.setCurrentTextColorModel(o)
          }

          override fun getCircleView(context: Context, o: TextColorModel): View {

            // The preview is layered. A circle shows the current day theme's colors, and a text
            // view tinted with this option's gradient colors is centered over it. The text view is
            // added second, so it is drawn on top.
            val dayThemeColors = SettingsHelper.currentDayTheme.getDayThemeColors(context)
            return FrameLayout(context).apply {
              val circleView = SettingsViewHelperEtil.getCircleView(context, dayThemeColors)
              val textView = SettingsViewHelper.createTextViewForOption(context, o.getGradientColors(context))
              val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
              layoutParams.gravity = Gravity.CENTER
              addView(circleView)
              addView(textView, layoutParams)
            }

          }

          override fun getNameString(o: TextColorModel) = o.getNameString()
          override fun isPremiumTheme(o: TextColorModel) = o.isPremiumOption()

          override fun getCurrentAppThemeBackgroundColor(context: Context): Int =
              SettingsHelper.currentAppTheme.getBackgroundColor(context)

          override fun getCurrentAppThemeForegroundColor(context: Context): Int =
              SettingsHelper.currentAppTheme.getForegroundColor(context)

          override fun logObjectClickConfirmed(context: Context, o: TextColorModel) {
            // Event names append getNameString; for example, BLACK gives
            // settings_text_color_successful_click_Black. Only this section posts an EventBus
            // event when a choice is confirmed.
            Analytics.track(context, "settings_text_color_successful_click_" + o.getNameString())

            // Broadcast the text color change
            EventBus.getDefault().post(TextColorSettingsEvent())
          }

          override fun logOptionClick(context: Context, o: TextColorModel) {
            Analytics.track(context, "settings_text_color_click_" + o.getNameString())
          }

          override fun logPremiumClick(context: Context, o: TextColorModel) {
            Analytics.track(context, "settings_text_color_premium_click_" + o.getNameString())
          }

          override fun isPremiumUser(context: Context) = Util.isPremiumOrGodUser(context)

          override fun launchPremiumActivity() {
            PremiumUpsellActivity.launch(activity)
          }
        })
  }

  /**
   * EventBus calls this with its default posting-thread delivery. Emptying the container first
   * means the rebuilt section is the only content in it.
   */
  @Subscribe
  fun onSettingsFontUpdateEvent(event: SettingsFontUpdateEvent) {
    binding.sideMenuTextColorContainer.removeAllViews()
    initTextColorSection(binding.sideMenuTextColorContainer)
  }
}
