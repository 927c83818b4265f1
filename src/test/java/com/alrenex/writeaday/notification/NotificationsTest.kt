/*
 * Exercises the app's notifications through Robolectric's shadows of the notification and alarm
 * managers. It covers the ongoing new-entry notification that follows its preference, the daily
 * reminder that its alarm shows and re-arms for the next day, and the onboarding reminders
 * scheduled when the landing flow ends. Each test reads a notification's content intent back
 * through savedIntent to check where a tap leads and which extras it carries.
 */
package com.alrenex.writeaday.notification

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.alrenex.writeaday.R
import com.alrenex.writeaday.RemoteConfigDefaults
import com.alrenex.writeaday.WriteadayApplication
import com.alrenex.writeaday.activities.LandingActivity
import com.alrenex.writeaday.activities.NewAndEditEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

  /**
   * JUnit builds a new instance for each test, so these fields are taken afresh from each test's
   * application.
   */
  private val context = RuntimeEnvironment.getApplication()
  private val notificationManager = context.getSystemService(NotificationManager::class.java)
  private val notifications = shadowOf(notificationManager)
  private val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))

  /**
   * Firing delivers the alarm, and idling lets the work posted in response show the notification.
   */
  private fun fire(alarms: ShadowAlarmManager, alarm: ShadowAlarmManager.ScheduledAlarm) {
    alarms.fireAlarm(alarm)
    shadowOf(Looper.getMainLooper()).idle()
  }

  @Test
  fun persistentNotificationFollowsTheSwitchAndOpensTheEntryScreenWithItsPrompt() {
    WriteadayApplication.setSharedPrefsBoolean("pref_persistent_new_entry_notification", true)
    PersistentNotificationUtil.updatePersistentNewEntryNotification(context)
    val notification = notifications.getNotification(PersistentNotificationUtil.NOTIFICATION_PERSISTENT_NEW_ENTRY_ID)
    // FLAG_ONGOING_EVENT marks the notification as ongoing, so the user cannot swipe it away.
    assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
    val tap = shadowOf(notification.contentIntent).savedIntent
    assertEquals(NewAndEditEntryActivity::class.java.name, tap.component!!.className)
    // The shown text wraps the same prompt that the tap carries, so a prompt X shows as Prompt:
    // 'X'.
    assertEquals("Prompt: '${tap.getStringExtra("hint_text_from_notification")}'",
        notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    val screen = Robolectric.buildActivity(NewAndEditEntryActivity::class.java, tap).setup().get()
    // The prompt handed over by the tap becomes the hint of the entry field.
    assertEquals(tap.getStringExtra("hint_text_from_notification"), screen.findViewById<TextView>(R.id.entry_edit_text).hint.toString())

    WriteadayApplication.setSharedPrefsBoolean("pref_persistent_new_entry_notification", false)
    PersistentNotificationUtil.updatePersistentNewEntryNotification(context)
    // Turning the preference off and updating again removes the notification.
    assertEquals(0, notifications.size())
  }

  @Test
  fun dailyReminderIsShownWhenItsAlarmFiresAndArmedAgainForTheNextDay() {
    WriteadayApplication.setSharedPrefsInt("pref_notification", 0)
    val time = System.currentTimeMillis() + 60_000
    // Scheduled one minute ahead and not as a repeating alarm, so any next-day alarm must come
    // from the firing itself.
    PersistentNotificationUtil.scheduleSimpleNotification(context, "Time to write", "How was today?", time, repeatingDaily = false)
    fire(alarms, alarms.scheduledAlarms.single())

    assertNotNull(notificationManager.getNotificationChannel("daily_reminders_channel"))
    val tap = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
    assertEquals(LandingActivity::class.java.name, tap.component!!.className)
    assertTrue(tap.getBooleanExtra("extra_notification_is_entered", false))
    // The reminder arms itself again exactly one day after the time it was scheduled for.
    assertEquals(time + AlarmManager.INTERVAL_DAY, alarms.scheduledAlarms.single().triggerAtTime)

    // The next day's alarm shows the reminder again: the shown reminder's delete intent left it alone.
    notificationManager.cancelAll()
    fire(alarms, alarms.scheduledAlarms.single())
    assertEquals(1, notifications.size())
  }

  @Test
  fun onboardingNotificationsAreScheduledAtFirstRunAndShownWhenTheirAlarmFires() {
    // Waits for the remote config defaults before the landing flow reads them.
    RemoteConfigDefaults.await()
    val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
    // Three presses of the next button run through the landing flow, and its end schedules the
    // onboarding reminders.
    repeat(3) { landing.findViewById<Button>(R.id.landing_next_button).performClick() }
    val alarms = shadowOf(landing.getSystemService(AlarmManager::class.java))
    // Six alarms are expected, and only the earliest is fired.
    assertEquals(6, alarms.scheduledAlarms.size)
    fire(alarms, alarms.scheduledAlarms.minBy { it.triggerAtTime })

    assertNotNull(notificationManager.getNotificationChannel("onboarding_channel"))
    // The earliest reminder is posted with id 1000, and its tap reports index 0.
    val tap = shadowOf(notifications.getNotification(1000).contentIntent).savedIntent
    assertEquals(LandingActivity::class.java.name, tap.component!!.className)
    assertEquals(0, tap.getIntExtra("extra_notification_onboarding_index_clicked", -1))
  }
}
