/*
 * Shows onboarding dialogs only while a per-key counter in SharedPreferences is below a limit.
 * Some entry points also check how old the stored creation time is, or require a gap of more than
 * a day between steps of a sequence. Every public entry point builds a prefixed key, reads the
 * counter, decides whether to show, and then calls showAndUpdateCount. That method resolves
 * resource ids to strings when needed, increments the counter, then shows the dialog through
 * DialogEtil. The counter is the only state kept between calls, so the same prefKey must be passed
 * each time for the limits to hold.
 */
package com.alrenex.etils.etil

import android.content.Context
import android.content.SharedPreferences
import android.text.format.DateUtils
import com.alrenex.etils.editInt
import com.alrenex.etils.editLong
import com.alrenex.etils.etil.DialogEtil.DialogThemeEtil
import com.alrenex.etils.extensions.string
import java.util.concurrent.TimeUnit
import timber.log.Timber

object OnboardingDialogEtil {
  private fun getUniqueKey(prefKey: String): String {
    // The prefix keeps these counters apart from the caller's own keys; prefKey "tips" is stored
    // as "o9g_tips".
    return "o9g_$prefKey"
  }

  /**
   * Shows the onboarding dialog as long as it has been shown fewer than [maxTimes] times.
   */
  fun showMultipleTimes(context: Context, sharedPreferences: SharedPreferences, prefKey: String, maxTimes: Int, titleResId: Int, descriptionResId: Int, theme: DialogThemeEtil = getDefaultDialogTheme(context)) {
    val uniqueKey = getUniqueKey(prefKey)
    val numTimesShown = sharedPreferences.getInt(uniqueKey, 0)

    // With maxTimes 3, stored counts 0, 1 and 2 show the dialog and count 3 stops it; maxTimes 0
    // or less never shows it.
    val isBelowMaxTimes = numTimesShown < maxTimes

    showAndUpdateCount(context, sharedPreferences, uniqueKey, isBelowMaxTimes, titleResId, descriptionResId, theme)
  }

  private fun showAndUpdateCount(
    context: Context,
    sharedPreferences: SharedPreferences,
    uniqueKey: String,
    isBelowMaxTimes: Boolean,
    titleResId: Int,
    descriptionResId: Int,
    theme: DialogThemeEtil = getDefaultDialogTheme(context)) {
    showAndUpdateCount(context, sharedPreferences, uniqueKey, isBelowMaxTimes, context.string(titleResId), context.string(descriptionResId), theme)
  }

  private fun showAndUpdateCount(context: Context, sharedPreferences: SharedPreferences, uniqueKey: String, isBelowMaxTimes: Boolean, title: String, description: String, theme: DialogThemeEtil = getDefaultDialogTheme(context)) {
    if (isBelowMaxTimes) {
      // The count is read again here rather than passed in, so it is the stored value at the
      // moment of showing.
      val numTimesShown = sharedPreferences.getInt(uniqueKey, 0)
      sharedPreferences.editInt(uniqueKey, numTimesShown + 1)

      DialogEtil.showCustomDialog(
        context = context,
        title = title,
        description = description,
        theme = theme)
    }
  }

  fun showMultipleTimesIfYoungerThan(context: Context, sharedPreferences: SharedPreferences, prefKey: String, createdAtMillisPrefKey: String, maxDays: Int, maxTimes: Int, titleResId: Int, descriptionResId: Int, theme: DialogThemeEtil = getDefaultDialogTheme(context)) {
    val uniqueKey = getUniqueKey(prefKey)
    val numTimesShown = sharedPreferences.getInt(uniqueKey, 0)
    // A missing creation time reads as 0, so the measured age is the whole epoch span in days and
    // the dialog is skipped unless maxDays is that large.
    val createdAtMillis = sharedPreferences.getLong(createdAtMillisPrefKey, 0)

    // Integer division floors the age, so 47 hours counts as 1 day and still passes when maxDays
    // is 1.
    val isYoungerThanMaxDays = ((System.currentTimeMillis() - createdAtMillis) / DateUtils.DAY_IN_MILLIS).toInt() <= maxDays
    val isBelowMaxTimes = numTimesShown < maxTimes
    val shouldShow = isBelowMaxTimes && isYoungerThanMaxDays

    showAndUpdateCount(context, sharedPreferences, uniqueKey, shouldShow, titleResId, descriptionResId, theme)
  }

  fun showOnce(context: Context, sharedPreferences: SharedPreferences, prefKey: String, titleResId: Int, descriptionResId: Int, theme: DialogThemeEtil = getDefaultDialogTheme(context)) {
    showMultipleTimes(context, sharedPreferences, prefKey, 1, titleResId, descriptionResId, theme)
  }

  fun showOnceIfYoungerThan(context: Context, sharedPreferences: SharedPreferences, prefKey: String, createdAtMillisPrefKey: String, maxDays: Int, titleResId: Int, descriptionResId: Int, theme: DialogThemeEtil = getDefaultDialogTheme(context)) {
    showMultipleTimesIfYoungerThan(context, sharedPreferences, prefKey, createdAtMillisPrefKey, maxDays, 1, titleResId, descriptionResId, theme)
  }

  fun showSequence(context: Context, sharedPreferences: SharedPreferences, prefKey: String, titleResIds: List<String>, descriptionResIds: List<String>, theme: DialogThemeEtil = getDefaultDialogTheme(context)) {
    val uniqueKey = getUniqueKey(prefKey)
    val numTimesShown = sharedPreferences.getInt(uniqueKey, 0)

    val logger = Timber.asTree()
    logger.d("numTimesShown: $numTimesShown")

    // Only do stuff if it's not past all the titleResIds
    if (numTimesShown >= titleResIds.size) {
      logger.d("numTimesShown: $numTimesShown is greater than available onboarding: ${titleResIds.size}")
      return
    }

    val lastShownMillisUniqueKey = "${uniqueKey}_last_shown_millis"

    // make sure it's been more than a day since showing this onboarding dialog
    val lastShownMillis = sharedPreferences.getLong(lastShownMillisUniqueKey, 0)
    // toDays truncates and the check needs more than 1, so two full days must pass; 47 hours gives
    // 1 and skips. With no stored time the gap is large, so the first step shows.
    val daysSinceLastShown = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - lastShownMillis)

    if (daysSinceLastShown > 1) {
      // The time is saved before showing, so the next gap is measured from this show.
      sharedPreferences.editLong(lastShownMillisUniqueKey, System.currentTimeMillis())
      showAndUpdateCount(
        context,
        sharedPreferences,
        uniqueKey,
        isBelowMaxTimes = true,
        titleResIds[numTimesShown],
        descriptionResIds[numTimesShown],
        theme,
      )
    }
  }

  /**
   * Resolves every resource id to a string first, then reuses the string-based sequence logic.
   */
  fun showSequence(context: Context, sharedPreferences: SharedPreferences, prefKey: String, titleResIds: IntArray, descriptionResIds: IntArray, theme: DialogThemeEtil = getDefaultDialogTheme(context)) {
    showSequence(
      context,
      sharedPreferences,
      prefKey,
      titleResIds.map { context.string(it) },
      descriptionResIds.map { context.string(it) },
      theme
    )
  }
}
