/*
 * Drives the settings sheet on the main screen. Each switch and picker must store its value in
 * SettingsHelper and restyle the entry row already shown on today's page. Premium choices send an
 * unpaid user to the upsell and keep the old value, and the backup button opens the backup screen.
 * The new-entry notification switch asks for the notification permission and cannot turn on while
 * notifications are blocked.
 */
package com.alrenex.writeaday.settings

import android.Manifest
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.writeaday.FontModel
import com.alrenex.writeaday.R
import com.alrenex.writeaday.SettingsHelper
import com.alrenex.writeaday.TextSizeModel
import com.alrenex.writeaday.activities.BackupRestoreActivity
import com.alrenex.writeaday.activities.MainActivity
import com.alrenex.writeaday.entry.EntryViewHolder
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.premium.PremiumUpsellActivity
import com.alrenex.writeaday.ui.day.DayFragment
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import com.alrenex.writeaday.notification.PersistentNotificationUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsSheetTest {

  /**
   * Points the app at one shared preferences object and clears it before and after each test, so
   * choices do not carry over between tests.
   */
  @get:Rule
  val preferences = OneSharedPreferencesRule()

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /**
   * Finds today's page among the fragments and returns its first entry row; the cast fails if that
   * row is not an entry.
   */
  private fun todaysFirstRow(main: MainActivity): EntryViewHolder {
    val today = main.supportFragmentManager.fragments.filterIsInstance<DayFragment>()
        .first { it.requireArguments().getString("day_key") == Day.getTodayDayKey() }
    return today.requireView().findViewById<RecyclerView>(R.id.entries_recycler_view)
        .findViewHolderForAdapterPosition(0) as EntryViewHolder
  }

  /**
   * findViewsWithText finds the option's label inside the section, single() demands exactly one
   * match, and the click goes to the label's parent.
   */
  private fun chooseOption(main: MainActivity, section: Int, name: String) {
    val found = ArrayList<View>()
    main.findViewById<ViewGroup>(section).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT)
    (found.single().parent as View).performClick()
    idle()
  }

  @Test
  fun eachSwitchAndPickerIsStoredAndRestylesTheDayPage() {
    val entry = Entry.newInstance(Day.getTodayDayKey())
    Realm.getDefaultInstance().use { realm ->
      realm.executeTransaction {
        entry.updateTitle(RuntimeEnvironment.getApplication(), "Rain all day")
        entry.setIsEditMode(false)
        it.copyToRealmOrUpdate(entry)
      }
    }
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idle()
    main.findViewById<View>(R.id.settings_button).performClick()
    idle()
    // The same row is checked after every change, so settings must restyle rows that are already
    // bound.
    val row = todaysFirstRow(main)

    assertEquals(View.GONE, row.binding.entryTimeText.visibility)
    // Timestamps start off, and switching them on shows the time on the existing row.
    main.findViewById<CompoundButton>(R.id.timestamp_switch).performClick()
    assertTrue(SettingsHelper.isTimestampEnabled)
    assertEquals(View.VISIBLE, row.binding.entryTimeText.visibility)

    // Prompts start on, so one click turns them off.
    main.findViewById<CompoundButton>(R.id.chatgpt_switch).performClick()
    assertFalse(SettingsHelper.isPromptsEnabled)
    main.findViewById<CompoundButton>(R.id.new_notification_switch).performClick()
    assertTrue(SettingsHelper.isNewNotificationEnabled)
    // Turning the new-entry notification on asks for POST_NOTIFICATIONS and posts the ongoing
    // notification.
    assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
    assertNotNull(shadowOf(main.getSystemService(android.app.NotificationManager::class.java))
        .getNotification(PersistentNotificationUtil.NOTIFICATION_PERSISTENT_NEW_ENTRY_ID))

    chooseOption(main, R.id.settings_font_container, FontModel.ZILLA.nameString)
    assertEquals(FontModel.ZILLA, SettingsHelper.currentFontModel)
    assertEquals(FontModel.ZILLA.getTypeface(main), row.binding.entryTitleText.typeface)

    chooseOption(main, R.id.settings_text_size_container, TextSizeModel.SMALL.nameString)
    assertEquals(TextSizeModel.SMALL, SettingsHelper.currentTextSizeModel)
    // Compared within 0.01 because text sizes are floats.
    assertEquals(TextSizeModel.SMALL.textSize, row.binding.entryTitleText.textSize, 0.01f)

    // Premium options send an unpaid user to the upsell and leave the setting as it was
    chooseOption(main, R.id.settings_text_size_container, TextSizeModel.LARGE.nameString)
    assertEquals(TextSizeModel.SMALL, SettingsHelper.currentTextSizeModel)
    assertEquals(PremiumUpsellActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

    main.findViewById<View>(R.id.settings_backup_button).performClick()
    assertEquals(BackupRestoreActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
  }

  @Test
  fun newEntryNotificationSwitchStaysOffWhileNotificationsAreBlocked() {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // Notifications are blocked before the switch is clicked.
    shadowOf(main.getSystemService(android.app.NotificationManager::class.java)).setNotificationsEnabled(false)
    main.findViewById<View>(R.id.settings_button).performClick()
    idle()
    val switch = main.findViewById<CompoundButton>(R.id.new_notification_switch)
    switch.performClick()
    assertFalse(SettingsHelper.isNewNotificationEnabled)
    // The switch itself is turned back off, not only the stored value.
    assertFalse(switch.isChecked)
  }
}
