package com.alrenex.writeaday

import android.content.Context
import android.view.View

import androidx.annotation.StringRes

import com.alrenex.etils.etil.DialogEtil
import com.alrenex.etils.extensions.string
import com.alrenex.writeaday.models.User
import com.alrenex.writeaday.util.Util

/**
 * Each Feature needs an entry in all three maps below, or the lookups in this class throw
 * IllegalStateException the first time that feature is checked.
 */
class NewUserOnboardingHelper {
  companion object {

    // During onboarding, which day is the last one?
    // The thresholds below should be lesser than or equal to LAST_DAY_OF_ONBOARDING
    private const val LAST_DAY_OF_ONBOARDING = 7
    private const val NUM_DAYS_TO_SHOW_DAILY_FOCUS = 1
    private const val NUM_DAYS_TO_SHOW_FIVE_MIN_JOURNAL = 2
    private const val NUM_DAYS_TO_SHOW_SEARCH = 4
    private const val NUM_DAYS_TO_SHOW_ALL_ENTRIES = 7

    enum class Feature {
      DAILY_FOCUS,
      FIVE_MIN_JOURNAL,
      SEARCH,
      ALL_ENTRIES,
    }

    // Dear future me - Never change the pairings here.
    private val featureThresholdsMap = mapOf(
        Pair(Feature.DAILY_FOCUS, NUM_DAYS_TO_SHOW_DAILY_FOCUS),
        Pair(Feature.FIVE_MIN_JOURNAL, NUM_DAYS_TO_SHOW_FIVE_MIN_JOURNAL),
        Pair(Feature.SEARCH, NUM_DAYS_TO_SHOW_SEARCH),
        Pair(Feature.ALL_ENTRIES, NUM_DAYS_TO_SHOW_ALL_ENTRIES)
    )

    data class WelcomeDialog(@StringRes val titleResId: Int, @StringRes val descriptionResId: Int)
    private val featureWelcomeDialogsMap = mapOf(
        Pair(Feature.DAILY_FOCUS, WelcomeDialog(R.string.daily_focus_welcome_dialog_title,
            R.string.daily_focus_welcome_dialog_description)),
        Pair(Feature.FIVE_MIN_JOURNAL, WelcomeDialog(R.string.five_min_journal_welcome_dialog_title,
            R.string.five_min_journal_welcome_dialog_description)),
        Pair(Feature.SEARCH, WelcomeDialog(R.string.search_welcome_dialog_title,
            R.string.search_welcome_dialog_description)),
        Pair(Feature.ALL_ENTRIES, WelcomeDialog(R.string.all_entries_welcome_dialog_title,
            R.string.all_entries_welcome_dialog_description))
    )

    /**
     * These strings are persisted shared-preference keys. Renaming one makes the welcome dialog
     * show again for users who already saw it.
     */
    private val featureSharedPrefsMap = mapOf(
        Pair(Feature.DAILY_FOCUS, "pref_welcome_dialog_shown_for_daily_focus"),
        Pair(Feature.FIVE_MIN_JOURNAL, "pref_welcome_dialog_shown_for_five_min_journal"),
        Pair(Feature.SEARCH, "pref_welcome_dialog_shown_for_search"),
        Pair(Feature.ALL_ENTRIES, "pref_welcome_dialog_shown_for_all_entries")
    )

    @JvmStatic
    fun maybeHideDailyFocus(v: View) {
      maybeHideFeature(Feature.DAILY_FOCUS, v)
    }

    @JvmStatic
    fun maybeHideFiveMinJournal(v: View) {
      maybeHideFeature(Feature.FIVE_MIN_JOURNAL, v)
    }

    @JvmStatic
    fun maybeHideSearch(v: View) {
      maybeHideFeature(Feature.SEARCH, v)
    }

    @JvmStatic
    fun maybeHideAllEntries(v: View) {
      maybeHideFeature(Feature.ALL_ENTRIES, v)
    }

    /**
     *  - Returns true if we should hide this feature
     *  - Returns false if we shouldn't.
     */
    fun maybeHideFeature(feature: Feature, v: View?): Boolean {
      // When the remote flag is off, or for premium or god users, nothing is hidden and false is
      // returned.
      if (!WriteadayApplication.remoteConfigBoolean(WriteadayParam.GRADUAL_NEW_USER_EXPERIENCE_ENABLED)
          || Util.isPremiumOrGodUser(WriteadayApplication.sApplicationContext)) {
        return false
      }

      val ageInDays = User.getAgeInDaysStatic()

      // If we forget to add a mapping here it will surface the error 100% of the time so we'll catch
      // it early because it's not a non-deterministic problem on the user's part
      val featureThreshold = featureThresholdsMap[feature]

      if (featureThreshold == null) throw IllegalStateException("Couldn't find feature $feature for hide feature logic!")

      // A feature is hidden while the user's age in days is below its threshold. With SEARCH at 4,
      // it is hidden on days 0 to 3 and visible from day 4. DAILY_FOCUS at 1 hides only on day 0.
      val shouldHide = ageInDays < featureThreshold
      // A null view lets callers just ask whether the feature is hidden. This only sets GONE and
      // never restores visibility.
      if (shouldHide) v?.visibility = View.GONE

      return shouldHide
    }

    @JvmStatic
    fun maybeShowWelcomeDialogDailyFocus(context: Context) {
      maybeShowFeatureWelcomeDailog(context, Feature.DAILY_FOCUS)
    }

    @JvmStatic
    fun maybeShowWelcomeDialogFiveMinJournal(context: Context) {
      maybeShowFeatureWelcomeDailog(context, Feature.FIVE_MIN_JOURNAL)
    }

    @JvmStatic
    fun maybeShowWelcomeDialogSearch(context: Context) {
      maybeShowFeatureWelcomeDailog(context, Feature.SEARCH)
    }

    @JvmStatic
    fun maybeShowWelcomeDialogAllEntries(context: Context) {
      maybeShowFeatureWelcomeDailog(context, Feature.ALL_ENTRIES)
    }

    /**
     * Shows the welcome dialog for a feature (if the user hasn't seen it yet) and if the feature would have
     * normally been shown (because it isn't hidden by [maybeHideFeature]).
     */
    fun maybeShowFeatureWelcomeDailog(context: Context, feature: Feature) {
      // This gate is needed here too. With the flag off, maybeHideFeature returns false and the
      // dialog would otherwise still show.
      if (!WriteadayApplication.remoteConfigBoolean(WriteadayParam.GRADUAL_NEW_USER_EXPERIENCE_ENABLED)
          || Util.isPremiumOrGodUser(WriteadayApplication.sApplicationContext)) {
        return
      }

      // Obey gradualUserExperience logic. If they're supposed to be hiding this feature, don't show the
      // welcome dialog either.
      val featureIsHidden = maybeHideFeature(feature, null)
      if (featureIsHidden) return

      // If they're past the onboarding phase, then we skip showing.
      val ageInDays = User.getAgeInDaysStatic()
      // Day 7 still counts as onboarding and day 8 does not. ALL_ENTRIES unlocks on day 7, so its
      // dialog can only appear on that day.
      val pastOnboardingPhase = LAST_DAY_OF_ONBOARDING < ageInDays
      if (pastOnboardingPhase) return

      // If they've already seen it before, don't show again
      val prefString = featureSharedPrefsMap[feature] ?: throw IllegalStateException("Couldn't find feature $feature when maybe showing welcome dialog!")
      // The flag is written only after the dialog is shown, so each feature's dialog appears at
      // most once per stored preference.
      if (!WriteadayApplication.getSharedPrefsBoolean(prefString, false)) {
        showWelcomeDialog(context, feature)
        WriteadayApplication.setSharedPrefsBoolean(prefString, true)
      }
    }

    /**
     * Immediately shows the welcome dialog for [feature].
     */
    fun showWelcomeDialog(context: Context, feature: Feature) {
      // If we forget to add a mapping here it will surface the error immediately and we'll catch that with our QA.
      val welcomeDialog = featureWelcomeDialogsMap[feature] ?: throw IllegalStateException("Couldn't find feature $feature for showing welcome dialog!")
      // This does not check or set the shown preference, so direct calls can repeat the dialog.
      DialogEtil.showCustomDialog(context,
          context.string(welcomeDialog.titleResId),
          context.string(welcomeDialog.descriptionResId))
    }
  }
}
