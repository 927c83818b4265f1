/*
 * Wires settings-screen views to actions and reads the saved app theme from SharedPreferences. The
 * button and chevron methods install bouncy click listeners, and those given an analytics lambda
 * call it before doing anything else. Both logout paths, from the email chevron menu and from the
 * logout button, end in showLogoutConfirmDialog. On confirmation it runs the caller's callback,
 * signs out through AuthEtil and replaces the current activity with the authentication activity.
 * The object keeps no state of its own; everything lives in the passed views, preferences and
 * activities.
 */
package com.alrenex.etils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.fragment.app.FragmentManager
import com.alrenex.etils.efirebase.UserFSEtil
import com.alrenex.etils.eui.FloatingMenuFragmentEtil
import com.alrenex.etils.etil.ActivityEtil
import com.alrenex.etils.etil.AuthEtil
import com.alrenex.etils.etil.DialogEtil
import com.alrenex.etils.etil.IntentEtil
import com.alrenex.etils.etil.getDefaultDialogTheme
import com.alrenex.etils.extensions.color
import com.alrenex.etils.extensions.setInt
import com.alrenex.etils.extensions.string

object SettingsHelperEtil {

  private fun setCurrentAppThemePref(preferences: SharedPreferences, theme: AppTheme) {
    preferences.setInt(AppTheme.PREF_SELECTED_THEME, theme.getThemePrefValue())
  }

  /**
   * The stored int is used as an ordinal into AppTheme.values(), falling back to
   * AppTheme.DEFAULT_THEME when the key is absent. A stored 1 yields the second declared constant,
   * and a value outside 0 until values().size throws ArrayIndexOutOfBoundsException.
   */
  fun getCurrentAppTheme(sharedPreferences: SharedPreferences): AppTheme {
    val prefSelectedThemeValue =
        sharedPreferences.getInt(AppTheme.PREF_SELECTED_THEME, AppTheme.DEFAULT_THEME)
    return AppTheme.values()[prefSelectedThemeValue]
  }

  fun initUserEmailChevron_logout(context: Context,
                                  activity: Activity,
                                  fragmentManager: FragmentManager,
                                  firebaseWebClientId: String,
                                  chevronView: View,
                                  onLogoutCallback: () -> Unit) {
    // Each tap builds a new floating menu anchored to chevronView with a single logout row.
    // Choosing it opens showLogoutConfirmDialog with the context's default dialog theme, so
    // onLogoutCallback runs only after the user confirms, and before AuthEtil.logout is called.
    chevronView.setBouncyClickListener {
      val floatingMenuFragmentEtil = FloatingMenuFragmentEtil(chevronView).setFloatingMenuItems(listOf(
          FloatingMenuFragmentEtil.FloatingMenuItem.TextRow(
              text = context.string(R.string.user_email_menu_logout),
              iconId = R.drawable.run,
              onClick = { view ->
                showLogoutConfirmDialog(context = context,
                                        activity = activity,
                                        firebaseWebClientId = firebaseWebClientId,
                                        onConfirmCallback = {
                                          onLogoutCallback()
                                        })
              }
          )
      ))
      // The tag lets the fragment manager identify this menu fragment; the same tag is used on
      // every tap.
      floatingMenuFragmentEtil.show(fragmentManager, "user_email_chevron")
    }
  }

  fun setCurrentAppTheme(sharedPrefs: SharedPreferences, appTheme: AppTheme) {
  }

  fun setLogoutButton(context: Context,
                      activity: Activity,
                      logoutButton: View,
                      firebaseWebClientId: String,
                      theme: DialogEtil.DialogThemeEtil = context.getDefaultDialogTheme(),
                      analyticsAction: (() -> Unit)) {
    logoutButton.setBouncyClickListener {
      // This fires on every tap, including when the dialog is then cancelled.
      analyticsAction()
      // With an empty confirm callback, confirming here only signs out and switches to the
      // authentication activity; the caller's theme is forwarded unchanged.
      showLogoutConfirmDialog(context = context,
                              activity = activity,
                              firebaseWebClientId = firebaseWebClientId,
                              theme = theme,
                              onConfirmCallback = {})
    }
  }

  fun setReportButton(reportButton: View, analyticsAction: (() -> Unit)) {
    reportButton.setBouncyClickListener {
      // Analytics runs before the report call on every tap.
      analyticsAction()
      x9.a_2.b(dl.h0_2(), "BugReporting.show")
    }
  }

  fun setReviewButton(activity: Activity,
                      reviewAppButton: View,
                      developerEmail: String,
                      analyticsAction: (() -> Unit)) {
    reviewAppButton.setBouncyClickListener {

      analyticsAction()

      // The apply block below sets the review and email button colours on this theme object before
      // it reaches the dialog, replacing whatever those two properties held in the default theme.
      val theme = activity.getDefaultDialogTheme()
      DialogEtil.showCustomDialog(
          context = activity,
          title = activity.string(R.string.review_button_dialog_before_play_store_title),
          description = activity.string(R.string.review_button_dialog_before_play_store_description),
          positiveButtonEtil = DialogEtil.PositiveButtonEtil(
              buttonLabel = activity.string(R.string.review_button_dialog_review_label),
              onClick = {
                val appPackageName = activity.packageName
                IntentEtil.launchPlayStoreListing(activity, appPackageName)
              }
          ),
          negativeButtonEtil = DialogEtil.NegativeButtonEtil(
              buttonLabel = activity.string(R.string.review_button_dialog_email_label),
              onClick = {
                activity.startActivity(IntentEtil.getEmailIntent(developerEmail, "Feedback"))
              }
          ),
          dialogThemeEtil = theme.apply {
            positiveButtonTextColor = activity.color(R.color.review_button_dialog_review_yellow)
            negativeButtonTextColor = activity.color(R.color.review_button_dialog_email_blue)
          }
      )

    }
  }

  /**
   * The context supplies the strings and hosts the dialog, while the activity is what gets signed
   * out and finished. The negative button gets only a label, with no click action set here.
   */
  fun showLogoutConfirmDialog(context: Context,
                              activity: Activity,
                              firebaseWebClientId: String,
                              theme: DialogEtil.DialogThemeEtil = context.getDefaultDialogTheme(),
                              onConfirmCallback: () -> Unit) {
    DialogEtil.showCustomDialog(
        context = context,
        title = context.string(R.string.logout_dialog_title),
        description = context.string(R.string.logout_dialog_description),
        positiveButtonEtil = DialogEtil.PositiveButtonEtil(
            buttonLabel = context.string(R.string.logout_button_label),
            onClick = {
              onConfirmCallback()
              AuthEtil.logout(activity, firebaseWebClientId)
              ActivityEtil.launchActivityAndFinish(activity, UserFSEtil.getAuthenticationActivityClass())
            }
        ),
        negativeButtonEtil = DialogEtil.NegativeButtonEtil(
            buttonLabel = context.string(R.string.cancel_button_label)
        ),
        dialogThemeEtil = theme
    )
  }
}
