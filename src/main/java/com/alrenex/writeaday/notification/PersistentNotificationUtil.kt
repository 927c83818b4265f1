/*
 * Builds the app's reminder, onboarding and ongoing new-entry notifications, and schedules the
 * alarms that lead to them. The schedule methods put a type plus content extras on a broadcast
 * Intent to OnboardingNotificationPublisher and hand it to AlarmManager. The builders fill
 * RemoteViews with bitmaps: a day-of-week gradient background, and text drawn into images with
 * fonts from FontCacheEtil. A tap opens an activity with extras that mark where it came from, and
 * dismissing a reminder or onboarding notification sends a delete broadcast to the same receiver.
 * Request codes keep the PendingIntents apart, because intents that differ only in extras match
 * one another.
 */
package com.alrenex.writeaday.notification

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.alrenex.etils.etil.BitmapEtil
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.ScreenEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.eui.FontCacheEtil
import com.alrenex.writeaday.R
import com.alrenex.writeaday.WriteadayApplication
import com.alrenex.writeaday.activities.LandingActivity
import com.alrenex.writeaday.activities.NewAndEditEntryActivity
import com.alrenex.writeaday.entry.EntryColorHelper

import app.compat.ChannelHelper
import app.compat.NotificationHelper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.random.Random

import timber.log.Timber

/**
 * Stateless holder: every call reads the resources, preferences and system services it needs, so
 * the methods can be called in any order.
 */
object PersistentNotificationUtil {
  /**
   * Used for both notify and cancel, so each update replaces or removes the same notification.
   */
  const val NOTIFICATION_PERSISTENT_NEW_ENTRY_ID = -1
  const val NOTIFICATION_PERSISTENT_NEW_ENTRY = "notification_persistent_new_entry"

  /**
   * Builds a reminder with a collapsed and an expanded custom view. dayOfWeekIndex indexes the
   * gradient list directly, so a value outside that list throws instead of returning.
   */
  fun getSimpleNotification(
    context: Context,
    title: String?,
    description: String?,
    dayOfWeekIndex: Int,
    timeMillis: Long
  ): Notification {
    val contentTextColor = context.resources.getColor(R.color.white)
    val packageName = context.packageName
    val contentViewCollapsed = RemoteViews(packageName, R.layout.notification_reminder)
    val contentViewExpanded = RemoteViews(packageName, R.layout.notification_reminder_expanded)

    val descFont = FontCacheEtil[context, FontCacheEtil.FontCode.RUBIK_REGULAR]
    val titleFont = FontCacheEtil[context, FontCacheEtil.FontCode.RUBIK_MEDIUM]
    val buttonFont = FontCacheEtil[context, FontCacheEtil.FontCode.RUBIK_BOLD]

    val drawableList = EntryColorHelper.getDayGradientDrawables(context)
    // The gradient is drawn at screen width by 50dp, which makes a full-width background strip.
    contentViewCollapsed.setImageViewBitmap(
      R.id.background,
      BitmapEtil.drawableToBitmap(drawableList[dayOfWeekIndex], ScreenEtil.getScreenWidth(context), 50.dpToPx)
    )

    contentViewCollapsed.setImageViewBitmap(R.id.title, Etil.createTextBitmap(title, titleFont, contentTextColor, Etil.dpToPx(16)))
    // When the description is null or empty, nothing is drawn, and the description view keeps
    // whatever the layout gives it.
    if (!TextUtils.isEmpty(description)) {
      contentViewCollapsed.setImageViewBitmap(
        R.id.description,
        Etil.createTextBitmap(description, descFont, contentTextColor, Etil.dpToPx(12))
      )
    }

    // The time shown is when the notification is built, formatted like "8:05 PM" in the default
    // locale.
    val curTimeObj = Date()
    val formattedTime = SimpleDateFormat("h:mm a").format(curTimeObj)
    contentViewCollapsed.setTextViewText(R.id.time, formattedTime)
    contentViewExpanded.setTextViewText(R.id.time, formattedTime)

    // The app name is upper-cased to match the button's all-caps "GO TO" text.
    val appName = context.getString(R.string.app_name).uppercase(Locale.getDefault())
    contentViewExpanded.setImageViewBitmap(
      R.id.button_text,
      Etil.createTextBitmap("GO TO $appName", buttonFont, contentTextColor, Etil.dpToPx(13))
    )

    // -------- Propagate the click event ----------
    val launchIntent = Intent(context, LandingActivity::class.java)
    // Marks the launch as coming from a tapped reminder.
    launchIntent.putExtra("extra_notification_is_entered", true)
    // Request code 1 keeps this apart from the onboarding notification's code-0 intent to the same
    // activity; intents that differ only in extras would otherwise share one PendingIntent.
    val pendingIntent = PendingIntent.getActivity(context, 1, launchIntent, PendingIntent.FLAG_IMMUTABLE)

    // Carries the same normal type, title and description as the scheduled reminder, plus a
    // dismissal flag. The time extra holds the moment of building, not a scheduled time.
    val intent = Intent(context, OnboardingNotificationPublisher::class.java).apply {
      putExtra("extra_notification_type", OnboardingNotificationPublisher.NOTIFICATION_TYPE_NORMAL)
      putExtra("extra_notification_is_delete_intent", true)
      putExtra("extra_notification_title", title)
      putExtra("extra_notification_description", description)
      putExtra("extra_notification_time", System.currentTimeMillis())
    }
    // Intents that differ only in extras map to the same PendingIntent, so the delete intent has a
    // request code of its own: with the reminder alarm's code 0, FLAG_UPDATE_CURRENT would rewrite
    // the alarm's extras.
    val deletePendingIntent =
      PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

    // Built without a channel; from API 26 the channel is set just below.
    val notificationBuilder = Notification.Builder(context)
    notificationBuilder.setSmallIcon(R.drawable.ic_plus_circle_outline)
      .setAutoCancel(true)
      .setContentIntent(pendingIntent)
      .setDeleteIntent(deletePendingIntent)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Notification channels exist only from API 26. A notification is dropped unless its
      // channel has been created; creating an existing one again changes nothing.
      NotificationHelper.setDailyRemindersChannelId(notificationBuilder)
      context.getSystemService(NotificationManager::class.java)
        .createNotificationChannel(ChannelHelper.createDailyRemindersChannel(context.getString(R.string.daily_reminders_channel_name)))
    }

    // The custom views are set after build(), so they replace the layout the builder produced.
    // bigContentView holds the expanded layout.
    val notification = notificationBuilder.build()
    notification.contentView = contentViewCollapsed
    notification.bigContentView = contentViewExpanded

    return notification
  }

  /**
   * Returns null when dayOfWeekIndex is outside the gradient list, because getOrNull then gives
   * null. No notification is built in that case, so callers must check for null.
   */
  fun getOnboardingNotification(
    context: Context,
    title: String?,
    description: String?,
    dayOfWeekIndex: Int,
    onboardingIndex: Int
  ): Notification? {
    val contentTextColor = context.resources.getColor(R.color.white)
    val packageName = context.packageName
    val contentViewCollapsed = RemoteViews(packageName, R.layout.notification_reminder)

    val descFont = FontCacheEtil[context, FontCacheEtil.FontCode.JOST_REGULAR]
    val titleFont = FontCacheEtil[context, FontCacheEtil.FontCode.JOST_MEDIUM]
    // Loads the semi-bold font into the cache; the result is not kept here.
    FontCacheEtil[context, FontCacheEtil.FontCode.JOST_SEMI_BOLD]

    val drawableList = EntryColorHelper.getDayGradientDrawables(context)
    val dayGradientDrawable = drawableList.getOrNull(dayOfWeekIndex)
    if (dayGradientDrawable != null) {
      contentViewCollapsed.setImageViewBitmap(
        R.id.background,
        BitmapEtil.drawableToBitmap(dayGradientDrawable, ScreenEtil.getScreenWidth(context), 50.dpToPx)
      )

      contentViewCollapsed.setImageViewBitmap(R.id.title, Etil.createTextBitmap(title, titleFont, contentTextColor, Etil.dpToPx(16)))
      if (!TextUtils.isEmpty(description)) {
        contentViewCollapsed.setImageViewBitmap(
          R.id.description,
          Etil.createTextBitmap(description, descFont, contentTextColor, Etil.dpToPx(12))
        )
      }

      val curTimeObj = Date()
      val formattedTime = SimpleDateFormat("h:mm a").format(curTimeObj)
      contentViewCollapsed.setTextViewText(R.id.time, formattedTime)

      // -------- Propagate the click event ----------
      val launchIntent = Intent(context, LandingActivity::class.java)
      launchIntent.putExtra("extra_notification_onboarding_index_clicked", onboardingIndex)
      // FLAG_CANCEL_CURRENT drops any earlier code-0 activity PendingIntent, so the new one
      // carries this notification's onboarding index.
      val pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)

      // For example, onboarding index 3 gives the delete broadcast request code 2003.
      val intent = Intent(context, OnboardingNotificationPublisher::class.java).apply {
        putExtra("extra_notification_type", OnboardingNotificationPublisher.NOTIFICATION_TYPE_ONBOARDING_DELETE)
        putExtra("extra_notification_onboarding_index", onboardingIndex)
      }
      // Its own request code per index, apart from the reminder alarm's 0 and the onboarding alarms'.
      val deletePendingIntent =
        PendingIntent.getBroadcast(context, 2000 + onboardingIndex, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

      val notificationBuilder = Notification.Builder(context)
      notificationBuilder.setSmallIcon(R.drawable.ic_notification_small_icon_gradient_stack)
        .setAutoCancel(true)
        .setContentIntent(pendingIntent)
        .setDeleteIntent(deletePendingIntent)
        .build()

      // From API 26 the builder gets its channel id and the onboarding channel is registered
      // before build.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        ChannelHelper.setChannelId(notificationBuilder);
        context.getSystemService(NotificationManager::class.java)
          .createNotificationChannel(NotificationHelper.createOnboardingChannel(context.getString(R.string.onboarding_channel_name)))
      }

      val notification = notificationBuilder.build()
      // Only a collapsed view is set, so this notification has no expanded layout.
      notification.contentView =contentViewCollapsed
      return notification
    }
    return null
  }

  /**
   * Builds the ongoing notification that opens the entry editor with a random writing prompt.
   */
  fun getPersistentNewEntryNotification(context: Context): Notification {
    val resources = context.resources
    val notificationTextColor = resources.getColor(R.color.white)
    val packageName = context.packageName
    val contentViewCollapsed = RemoteViews(packageName, R.layout.notification_persistent_new_entry)

    val notifFont = FontCacheEtil[context, FontCacheEtil.FontCode.JOST_MEDIUM]

    val drawableList = EntryColorHelper.getDayGradientDrawables(context)
    // The background gradient follows today's normalized day of week, not a value passed in.
    contentViewCollapsed.setImageViewBitmap(
      R.id.background,
      BitmapEtil.drawableToBitmap(drawableList[DateEtil.getDayOfWeekNormalized()], ScreenEtil.getScreenWidth(context), 50.dpToPx)
    )

    // Seven prompts: the first comes from string resources and the rest are fixed English text.
    val promptList = arrayOf<String?>(
      resources.getString(R.string.persistent_notification_new_entry),
      "Grateful for...",
      "Today would be great if...",
      "Daily affirmation, I am...",
      "What went well today?",
      "What could have been better about today?",
      "What's one memory from today?",
    )
    // Random.nextInt(7) gives 0 to 6, so each prompt has an equal chance. The same hintText is
    // drawn here and passed to the activity, so the editor gets the prompt the user saw.
    val hintText = promptList[Random.nextInt(promptList.size)]
    contentViewCollapsed.setImageViewBitmap(R.id.notification_text, Etil.createTextBitmap(hintText, notifFont, notificationTextColor, Etil.dpToPx(13)))

    // The app name is drawn at 8dp with the white text at 70% alpha, so it sits below the prompt.
    contentViewCollapsed.setImageViewBitmap(R.id.app_name_title,
      Etil.createTextBitmap(
        resources.getString(R.string.app_name),
        notifFont, ColorEtil.applyAlpha(notificationTextColor, 0.7f), Etil.dpToPx(8)))

    contentViewCollapsed.setImageViewBitmap(R.id.app_logo, BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_foreground_old_writeaday))

    // -------- Propagate the click event ----------
    val launchIntent = Intent(context, NewAndEditEntryActivity::class.java)
    launchIntent.putExtra("from_persistent_notification", true)
    // Passes the chosen prompt so the editor can show it as its hint.
    launchIntent.putExtra("hint_text_from_notification", hintText)
    // Request code 1: the new-entry widget's tap opens the same activity with code 0
    val pendingIntent = PendingIntent.getActivity(context, 1, launchIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)

    // Built without a channel; handleNotificationChannel sets one from API 26.
    val notificationBuilder = NotificationCompat.Builder(context)
    notificationBuilder
      .setSmallIcon(R.drawable.ic_notification_small_icon_gradient_stack)
      .setContentIntent(pendingIntent)
      .setOngoing(true) // Cannot be swiped away

    // From API 24 the standard title, text and BigTextStyle are used. With hint "Grateful for...",
    // the content reads "Prompt: 'Grateful for...'".
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      val notifTitle = "Tap to write"
      val notifContent = "Prompt: '$hintText'"
      notificationBuilder
        .setContentTitle(notifTitle)
        .setContentText(notifContent)
        .setStyle(NotificationCompat.BigTextStyle().bigText(notifContent))
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      handleNotificationChannel(notificationBuilder, context)
    }

    val notification = notificationBuilder.build()
    // Below API 24 the custom bitmap view stands in for the standard text, which is set only from
    // 24.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      notification.contentView = contentViewCollapsed
    }
    // FLAG_NO_CLEAR keeps "clear all" from removing it, and FLAG_ONGOING_EVENT matches
    // setOngoing(true).
    notification.flags = notification.flags or (Notification.FLAG_NO_CLEAR or Notification.FLAG_ONGOING_EVENT)
    return notification
  }

  /**
   * Posts the ongoing new-entry notification while pref_persistent_new_entry_notification is on
   * and removes it when off: at app start and whenever the settings switch changes.
   */
  @JvmStatic
  fun updatePersistentNewEntryNotification(context: Context) {
    val notificationManager = NotificationManagerCompat.from(context)
    // When the preference has never been written, it reads as false and the notification is
    // cancelled.
    if (WriteadayApplication.sharedPrefs.getBoolean("pref_persistent_new_entry_notification", false)) {
      // Notifying with the same id replaces the posted notification, so each update also picks a
      // new random prompt.
      notificationManager.notify(NOTIFICATION_PERSISTENT_NEW_ENTRY_ID, getPersistentNewEntryNotification(context))
    } else {
      notificationManager.cancel(NOTIFICATION_PERSISTENT_NEW_ENTRY_ID)
    }
  }

  /**
   * The id set on the builder must match the channel that is registered here, or the notification
   * will not show on API 26 and up.
   */
  @RequiresApi(Build.VERSION_CODES.O)
  private fun handleNotificationChannel(notificationBuilder: NotificationCompat.Builder, context: Context) {
    notificationBuilder.setChannelId("always_on_channel")

    val notificationManager = NotificationManagerCompat.from(context)

    ChannelHelper.prepareAlwaysOnChannel()
    val mChannel = NotificationHelper.createAlwaysOnChannel()
    ChannelHelper.setAlwaysOnDescription(mChannel)
    notificationManager.createNotificationChannel(mChannel)
  }

  /**
   * Sets one reminder alarm. Request code 0 with FLAG_UPDATE_CURRENT means every call reuses the
   * same PendingIntent with fresh extras.
   */
  fun scheduleSimpleNotification(context: Context, notificationTitle: String?, notificationDescription: String?, timeInMillis: Long, repeatingDaily: Boolean) {
    val todayCalendar = Calendar.getInstance().apply { this.timeInMillis = timeInMillis }
    // dayOfYear is used only in the debug log.
    val dayOfYear = todayCalendar.get(Calendar.DAY_OF_YEAR)
    Timber.d("scheduleSimpleNotification  dayOfYear: ${dayOfYear}")

    val intent = Intent(context, OnboardingNotificationPublisher::class.java).apply {
      putExtra("extra_notification_type", OnboardingNotificationPublisher.NOTIFICATION_TYPE_NORMAL)
      putExtra("extra_notification_title", notificationTitle)
      putExtra("extra_notification_description", notificationDescription)
      putExtra("extra_notification_time", timeInMillis)
    }
    val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    // AlarmManager treats an equal PendingIntent as the same alarm, so either branch replaces any
    // earlier reminder alarm rather than adding a second one.
    if (repeatingDaily) {
      schedulePendingIntentRepeatingDaily(context, pendingIntent!!, timeInMillis)
    } else {
      schedulePendingIntentExact(context, pendingIntent!!, timeInMillis)
    }
  }

  /**
   * Sets the alarm for onboarding step onboardingIndex at 08:50, onboardingIndex + 1 days after
   * todayCalendar.
   */
  public fun scheduleOnboardingNotification(context: Context, onboardingIndex: Int, todayCalendar: Calendar) {
    // Copies the caller's Calendar so that add and set below do not change it.
    val scheduleCalendar = Calendar.getInstance().apply { time = todayCalendar.time }
    // For example, todayCalendar on Monday 14:20:33 with index 0 gives Tuesday 08:50:33. Seconds
    // and milliseconds carry over from todayCalendar because only the hour and minute are set.
    scheduleCalendar.add(Calendar.DAY_OF_YEAR, onboardingIndex + 1)
    scheduleCalendar.set(Calendar.HOUR_OF_DAY, 8)
    scheduleCalendar.set(Calendar.MINUTE, 50)
    val timeInMillis = scheduleCalendar.timeInMillis
    Timber.d("Scheduling onboarding notification for ${scheduleCalendar.get(Calendar.DAY_OF_MONTH)} at ${scheduleCalendar.get(Calendar.HOUR_OF_DAY)}")
    val resources = context.resources
    // One request code per onboarding step keeps each step's alarm separate. The same number is
    // also sent as the notification id extra.
    val requestCode = OnboardingNotificationPublisher.NOTIFICATION_ONBOARDING_BASE_ID + onboardingIndex

    val intent = Intent(context, OnboardingNotificationPublisher::class.java).apply {
      putExtra("extra_notification_type", OnboardingNotificationPublisher.NOTIFICATION_TYPE_ONBOARDING)
      putExtra("extra_notification_onboarding_index", onboardingIndex)
      putExtra("extra_notification_time", timeInMillis)
      putExtra("extra_notification_id", requestCode)
    }

    // Without FLAG_UPDATE_CURRENT, an existing PendingIntent with this code keeps its first
    // extras, including the earlier time value.
    val pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE)

    schedulePendingIntentExact(context, pendingIntent!!, timeInMillis)
  }

  /**
   * RTC_WAKEUP reads timeInMillis as wall-clock time and wakes the device to deliver the
   * broadcast.
   */
  fun schedulePendingIntentExact(context: Context, pendingIntent: PendingIntent, timeInMillis: Long) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent)
  }

  /**
   * After the first trigger at timeInMillis, the broadcast repeats every AlarmManager.INTERVAL_DAY
   * (24 hours) until the same PendingIntent is cancelled or replaced.
   */
  fun schedulePendingIntentRepeatingDaily(context: Context, pendingIntent: PendingIntent, timeInMillis: Long) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent)
  }
}
