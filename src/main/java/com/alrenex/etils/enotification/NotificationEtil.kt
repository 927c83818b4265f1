/*
 * Schedules local notifications through AlarmManager and posts them when the alarm's broadcast
 * arrives. Each scheduling path builds or takes a Notification, packs it and its id into an Intent
 * aimed at a receiver class, wraps that in a broadcast PendingIntent with request code 0, and
 * passes it to scheduleNotification, which finds the next occurrence of the given hour and minute.
 * The Intent action is what keeps alarms apart, because PendingIntent matching compares the action
 * and component but not extras. The receiving side calls
 * receiveIntentAndNotifyNotificationManager, which reads the extras under the EXTRA_ constants, so
 * schedulers must pass those same keys for the two sides to match.
 */
package com.alrenex.etils.enotification

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import app.compat.NotificationHelper
import timber.log.Timber
import java.util.Calendar
import java.util.concurrent.TimeUnit

object NotificationEtil {

  private val TAG = "NotificationEtil"

  /**
   * Extra keys read by receiveIntentAndNotifyNotificationManager; the scheduling methods take
   * their keys as parameters, so callers must pass these values.
   */
  const val EXTRA_NOTIFICATION = "notification"
  const val EXTRA_NOTIFICATION_ID = "notification_id"

  /**
   * @return an error message if there was a problem, null if success
   */
  fun receiveIntentAndNotifyNotificationManager(c: Context,
                                                isBuildConfigDebug: Boolean,
                                                intent: Intent,
                                                channelDescription: String?): String? {
    val notificationManager = c.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // On Android O and later the `!!` below requires this extra to be present, because its channel
    // id is needed before posting.
    val notification = intent.getParcelableExtra<Notification>(EXTRA_NOTIFICATION)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val notificationChannelId = notification!!.channelId
      // The channel id is passed for both arguments, and the caller's description is set before
      // registering it.
      val notificationChannel = NotificationHelper.createChannel(notificationChannelId, notificationChannelId)
      notificationChannel.description = channelDescription
      notificationManager.createNotificationChannel(notificationChannel)
    }

    // A missing id defaults to 1. In debug builds id 1 is rejected with an error message and
    // nothing is posted; in release builds it is posted under id 1.
    val notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 1)
    if (notificationId == 1 && isBuildConfigDebug) {
      return "Notification id shouldn't be 1"
    }
    notificationManager.notify(notificationId, notification)

    return null
  }

  /**
   * Daily variant for a caller-built notification and caller-chosen id; the id also becomes the
   * Intent action, which decides what counts as a duplicate.
   */
  fun scheduleDailyNotificationPreventingDuplicates(
      c: Context,
      notificationReceiverClass: Class<*>?,
      keyNotificationId: String?,
      keyNotification: String?,
      notification: Notification?,
      notificationId: Int,
      hourOfDay: Int,
      minute: Int
  ) {
    val notificationIntent = createDailyNotificationIntent(c, notification, notificationReceiverClass, keyNotificationId, keyNotification, notificationId, hourOfDay, minute)
    // A matching broadcast PendingIntent already exists for this action and receiver, so a second
    // repeating alarm is not set.
    if (doesNotificationExist(c, notificationIntent)) return

    val pendingIntent = createPendingIntent(c, notificationIntent)
    scheduleDailyNotification(c, pendingIntent, hourOfDay, minute)
  }

  /**
   * Schedules a one-time local Notification that should be wiped out and replaced when this
   * method is called again.
   */
  fun scheduleOneTimeNotificationClobberPrevious(
      c: Context,
      notificationOpenTargetActivity: Class<*>,
      notificationSmallIconResId: Int,
      notificationReceiverClass: Class<*>,
      KEY_NOTIFICATION_ID: String,
      KEY_NOTIFICATION: String,
      channelId: String,
      notificationId: Int,
      notificationMessage: String,
      hourOfDay: Int,
      minute: Int
  ) {
    // Tapping the built notification opens notificationOpenTargetActivity.
    val notification = createTodoNotification(
        c,
        notificationOpenTargetActivity,
        channelId,
        notificationMessage,
        notificationSmallIconResId
    )
    val notificationIntent = createTodoNotificationIntent(
        c,
        notification,
        notificationReceiverClass,
        KEY_NOTIFICATION_ID,
        KEY_NOTIFICATION,
        notificationId
    )
    val pendingIntent = createPendingIntent(c, notificationIntent)
    scheduleOneTimeNotification(c, pendingIntent, hourOfDay, minute)
  }

  /**
   * Schedules a one-time local Notification that should be wiped out and replaced when this
   * method is called again.
   */
  fun scheduleOneTimeNotificationClobberPrevious(
      c: Context,
      notificationReceiverClass: Class<*>,
      KEY_NOTIFICATION_ID: String,
      KEY_NOTIFICATION: String,
      notification: Notification,
      notificationId: Int,
      hourOfDay: Int,
      minute: Int
  ) {
    // Same flow as the overload above, but the caller supplies the Notification.
    val notificationIntent = createTodoNotificationIntent(
        c,
        notification,
        notificationReceiverClass,
        KEY_NOTIFICATION_ID,
        KEY_NOTIFICATION,
        notificationId
    )
    val pendingIntent = createPendingIntent(c, notificationIntent)
    scheduleOneTimeNotification(c, pendingIntent, hourOfDay, minute)
  }

  fun scheduleDailyNotificationPreventingDuplicates(
      context: Context,
      notificationOpenTargetActivity: Class<*>,
      notificationSmallIconResId: Int,
      notificationReceiverClass: Class<*>?,
      keyNotificationId: String?,
      keyNotification: String?,
      channelId: String,
      notificationMessage: String,
      hourOfDay: Int,
      minute: Int
  ) {
    val notification = createTodoNotification(
        context,
        notificationOpenTargetActivity,
        channelId,
        notificationMessage,
        notificationSmallIconResId
    )
    // The id is the hour digits followed by the two minute digits, e.g. 9:05 gives 905 and 21:30
    // gives 2130.
    val notificationId = hourOfDay * 100 + minute

    // Two calls for the same hour and minute give the same action, so the second one is dropped
    // even if its message differs.
    val notificationIntent = createDailyNotificationIntent(context, notification, notificationReceiverClass, keyNotificationId, keyNotification, notificationId, hourOfDay, minute)
    if (doesNotificationExist(context, notificationIntent)) return

    val pendingIntent = createPendingIntent(context, notificationIntent)
    scheduleDailyNotification(context, pendingIntent, hourOfDay, minute)
  }

  /**
   * The PendingIntent must match the scheduled one (same action and receiver) for the alarm to be
   * cancelled. A missing AlarmManager is only logged.
   */
  fun cancelRecurringNotification(context: Context, pendingIntent: PendingIntent) {
    val alarmManager =
      context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager

    if (alarmManager == null) {
      Timber.tag(TAG).d("Alarm manager is null!")
      return
    }
    alarmManager.cancel(pendingIntent)
  }

  private fun createDailyNotificationIntent(
      context: Context,
      notification: Notification?,
      notificationReceiverClass: Class<*>?,
      keyNotificationId: String?,
      keyNotification: String?,
      notificationId: Int,
      hourOfDay: Int,
      minute: Int
  ): Intent {
    val notificationIntent = Intent(context, notificationReceiverClass)
    notificationIntent.action = notificationId.toString()
    notificationIntent.putExtra(keyNotificationId, notificationId)
    notificationIntent.putExtra(keyNotification, notification)
    return notificationIntent
  }

  private fun createTodoNotificationIntent(
      context: Context,
      notification: Notification,
      notificationReceiverClass: Class<*>,
      keyNotificationId: String,
      keyNotification: String,
      notificationId: Int
  ): Intent {
    val notificationIntent = Intent(context, notificationReceiverClass)
    // Unlike the daily intent, no duplicate check is made on this action. Callers rely on
    // replacement instead.
    notificationIntent.action = "todo" + notificationId
    notificationIntent.putExtra(keyNotificationId, notificationId)
    notificationIntent.putExtra(keyNotification, notification)
    return notificationIntent
  }

  private fun doesNotificationExist(context: Context?, intent: Intent): Boolean {
    // FLAG_NO_CREATE returns null rather than creating a PendingIntent. Request code 0 matches the
    // code used by createPendingIntent.
    return PendingIntent.getBroadcast(
        context,
        0,
        intent,
        PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
    ) != null
  }

  private fun createPendingIntent(context: Context, intent: Intent): PendingIntent {
    // Request code 0 is shared by all alarms, so the action alone distinguishes them.
    // FLAG_IMMUTABLE keeps the receiving side from changing the wrapped Intent.
    return PendingIntent.getBroadcast(
        context,
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
  }

  private fun createTodoNotification(
      context: Context,
      notificationOpenTargetActivity: Class<*>,
      notificationChannelId: String,
      notificationMessage: String,
      notificationSmallIconResId: Int
  ): Notification {
    val notificationIntent = Intent(context, notificationOpenTargetActivity)
    // Request code 0 with no update flag means notifications for the same target activity share
    // one content PendingIntent.
    val notificationPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)

    val builder = NotificationCompat.Builder(context, notificationChannelId)

    builder.setContentTitle(notificationMessage)
    builder.setSmallIcon(notificationSmallIconResId)
    // The notification is dismissed when tapped.
    builder.setAutoCancel(true)
    builder.setContentIntent(notificationPendingIntent)

    return builder.build()
  }

  private fun scheduleDailyNotification(context: Context, intent: PendingIntent, hourOfDay: Int, minute: Int) {
    val success = scheduleNotification(context, intent, hourOfDay, minute, true)
    // scheduleNotification reports failure only for a null PendingIntent; here that is logged and
    // not rethrown.
    if (!success) Log.e(TAG, "This is very bad, scheduleDailyNotification() failed to schedule")
  }

  private fun scheduleOneTimeNotification(
      context: Context,
      intent: PendingIntent,
      hourOfDay: Int,
      minute: Int
  ) {
    val success = scheduleNotification(context, intent, hourOfDay, minute, false)
    if (!success) Log.e(TAG, "This is very bad, scheduleOneTimeNotification() failed to schedule")
  }

  private fun scheduleNotification(
      context: Context,
      pendingIntent: PendingIntent?,
      hourOfDay: Int,
      minute: Int,
      isScheduleRepeating: Boolean
  ): Boolean {
    // This is the only path that returns false.
    if (pendingIntent == null) return false

    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    // The calendar starts at the current date and time, so only the hour, minute and second are
    // overwritten.
    val alarmCalendar = Calendar.getInstance()
    alarmCalendar[Calendar.HOUR_OF_DAY] = hourOfDay
    alarmCalendar[Calendar.MINUTE] = minute
    alarmCalendar[Calendar.SECOND] = 0 // important to reset
    var targetTimeInMillis = alarmCalendar.timeInMillis

    Log.d(TAG, String.format("Scheduling notification for hourOfDay: %s, minute: %s", hourOfDay, minute))

    // Example: at 14:00, a 9:05 target is already past today, so exactly one day of milliseconds
    // is added, giving 9:05 tomorrow. A target equal to the current millisecond is kept for today.
    if (targetTimeInMillis < System.currentTimeMillis()) targetTimeInMillis += AlarmManager.INTERVAL_DAY // add a day if this alarm is meant for the next day

    if (isScheduleRepeating)
      // RTC_WAKEUP fires at wall-clock time and wakes the device, then repeats every 24 hours from
      // the first trigger.
      alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, targetTimeInMillis, TimeUnit.DAYS.toMillis(1), pendingIntent)
    else
      alarmManager.set(AlarmManager.RTC_WAKEUP, targetTimeInMillis, pendingIntent)

    return true
  }

}
