/*
 * Receives notification broadcasts and, depending on an integer type extra, either posts a
 * notification or records analytics. onReceive stores the context and intent in fields, fetches
 * the NotificationManager and then dispatches; the private handlers read those fields, so they
 * work only after onReceive has set them. The daily path schedules the next day's alarm through
 * PersistentNotificationUtil, then posts unless the broadcast reports a dismissal. The onboarding
 * path fills per-day string resources with entry counts from Util, and the onboarding delete path
 * only tracks which day's notification was closed.
 */
package com.alrenex.writeaday.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.alrenex.etils.etil.DateEtil
import com.alrenex.writeaday.Analytics
import com.alrenex.writeaday.R
import com.alrenex.writeaday.WriteadayApplication
import com.alrenex.writeaday.util.Util
import java.util.Calendar
import timber.log.Timber

class OnboardingNotificationPublisher : BroadcastReceiver() {

  /**
   * Set at the start of each onReceive call and read by every handler below.
   */
  private lateinit var context: Context
  private lateinit var intent: Intent
  /**
   * Assigned before dispatch, so the non-null assertions in the handlers hold for the same call.
   */
  private var notificationManager: NotificationManager? = null

  /**
   * Pairs the finished title and description returned by getTitleDescriptionStruct.
   */
  inner class TitleDescriptionStruct(var title: String, var description: String)

  override fun onReceive(context: Context, intent: Intent) {
    this.context = context
    this.intent = intent

    this.notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * A missing type extra yields -1, which matches no branch, so nothing happens.
     */
    val notificationType = intent.getIntExtra(EXTRA_NOTIFICATION_TYPE, -1)
    when (notificationType) {
      NOTIFICATION_TYPE_NORMAL -> initNotificationNormal()
      NOTIFICATION_TYPE_ONBOARDING -> {
        Timber.d("Onboarding notification intent received in NotificationPublisher")
        initNotificationOnboarding()
      }
      NOTIFICATION_TYPE_ONBOARDING_DELETE -> initNotificationOnboardingDelete()
    }
  }

  private fun initNotificationNormal() {
    val title = intent.getStringExtra(EXTRA_NOTIFICATION_TITLE)
    val description = intent.getStringExtra(EXTRA_NOTIFICATION_DESCRIPTION)
    val notificationTimeMillis = intent.getLongExtra(EXTRA_NOTIFICATION_TIME, -1)
    val isDeleteIntent = intent.getBooleanExtra(EXTRA_NOTIFICATION_IS_DELETE_INTENT, false)

    val calendar = Calendar.getInstance()
    calendar.setTimeInMillis(notificationTimeMillis)
    // The day of the year becomes the notification ID, so each calendar day gets its own slot.
    // Example: a time on 1 February gives ID 32, and a later post for the same day replaces it.
    val notificationId = calendar.get(Calendar.DAY_OF_YEAR)

    Timber.d("NotificationPublisher onReceive() id: $notificationId isDeleteIntent: $isDeleteIntent title: $title description: $description")

    // A missing preference (-1) means neither rescheduling nor posting takes place.
    val notificationPref = WriteadayApplication.sharedPrefs.getInt("pref_notification", -1)
    if (notificationPref != -1) {
      // Preference value 0 means the notification repeats every day
      if (notificationPref == 0) {
        // Rescheduling runs before the dismissal check, so the daily chain continues even when the
        // user swipes the notification away. Example: 09:00 today plus one calendar day gives
        // 09:00 tomorrow, also across a daylight-saving change.
        val nextCalendar = Calendar.getInstance()
        nextCalendar.setTimeInMillis(notificationTimeMillis)
        // The next alarm is a one-shot alarm; the chain continues only because each delivery
        // schedules the following one.
        nextCalendar.add(Calendar.DAY_OF_YEAR, 1)
        PersistentNotificationUtil.scheduleSimpleNotification(
            context,
            title,
            description,
            nextCalendar.timeInMillis,
            repeatingDaily = false)
        Timber.d("Next notification is being scheduled")
      }
      // Dismissal broadcasts reuse this path only to keep the daily chain going and are not posted
      // again.
      if (isDeleteIntent) {
        Timber.d("Notification was dismissed")
        Analytics.track(context, "notification_dismissed")
        return
      }
      val notification: Notification = PersistentNotificationUtil.getSimpleNotification(context, title, description, DateEtil.getDayOfWeekNormalized(), notificationTimeMillis)
      notificationManager!!.notify(notificationId, notification)
    }
  }

  private fun initNotificationOnboarding() {
    val onboardingDayIndex = intent.getIntExtra(EXTRA_NOTIFICATION_ONBOARDING_INDEX, -1)
    val notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1)
    val titleDescriptionStruct = getTitleDescriptionStruct(onboardingDayIndex)
    val title = titleDescriptionStruct.title
    val description = titleDescriptionStruct.description
    // The day gradients run from Monday (0), as in the normal path.
    val dayOfWeek = DateEtil.getDayOfWeekNormalized()
    val notification = PersistentNotificationUtil.getOnboardingNotification(context, title, description, dayOfWeek, onboardingDayIndex)
    // When the builder returns null, nothing is posted.
    if (notification != null) {
      notificationManager!!.notify(notificationId, notification)
    }
  }

  /**
   * The index picks one of six title and description resources, 0 to 5, and some resources take an
   * entry count as a format argument.
   */
  private fun getTitleDescriptionStruct(onboardingDayIndex: Int): TitleDescriptionStruct {
    val titleStringResIds = intArrayOf(
        R.string.onboarding_notification_title_0,
        R.string.onboarding_notification_title_1,
        R.string.onboarding_notification_title_2,
        R.string.onboarding_notification_title_3,
        R.string.onboarding_notification_title_4,
        R.string.onboarding_notification_title_5
    )

    val descriptionStringResIds = intArrayOf(
        R.string.onboarding_notification_description_0,
        R.string.onboarding_notification_description_1,
        R.string.onboarding_notification_description_2,
        R.string.onboarding_notification_description_3,
        R.string.onboarding_notification_description_4,
        R.string.onboarding_notification_description_5
    )

    val previousDayString = Util.getNumEntriesDaysPrevious(1)
    // Unlike the two fixed look-backs, this count spans as many days as the onboarding index and
    // includes today, so day 3 covers three days.
    val middleEntryCount = Util.getNumEntriesDaysPrevious(onboardingDayIndex, includeCurrentDay = true)
    val previousTwoDays = Util.getNumEntriesDaysPrevious(2)

    // Titles 0, 1 and 4 take the previous-day count, title 3 takes the index-based count, and
    // titles 2 and 5 have no argument.
    val notificationTitleText = when (onboardingDayIndex) {
      0 -> context.resources.getString(titleStringResIds[onboardingDayIndex], previousDayString)
      1 -> context.resources.getString(titleStringResIds[onboardingDayIndex], previousDayString)
      2 -> context.resources.getString(titleStringResIds[onboardingDayIndex])
      3 -> context.resources.getString(titleStringResIds[onboardingDayIndex], middleEntryCount)
      4 -> context.resources.getString(titleStringResIds[onboardingDayIndex], previousDayString)
      else -> context.resources.getString(titleStringResIds[onboardingDayIndex])
    }

    // Only description 1, with the two-day count, and description 5, with the index-based count,
    // are formatted; the others are plain strings.
    val notificationDescriptionText = when (onboardingDayIndex) {
      1 -> context.resources.getString(descriptionStringResIds[onboardingDayIndex], previousTwoDays)
      5 -> context.resources.getString(descriptionStringResIds[onboardingDayIndex], middleEntryCount)
      else -> context.resources.getString(descriptionStringResIds[onboardingDayIndex])
    }
    return TitleDescriptionStruct(notificationTitleText, notificationDescriptionText)
  }

  private fun initNotificationOnboardingDelete() {
    val notificationOnboardingDayIndex = intent.getIntExtra(EXTRA_NOTIFICATION_ONBOARDING_INDEX, -1)

    // Each onboarding day index from 0 to 5 maps to its own "closed" event; -1, meaning the extra
    // was absent, and any other value track nothing.
    when (notificationOnboardingDayIndex) {
      -1 -> { /* No Onboarding? */ }
      0 ->  Analytics.track(context, "notif_onboarding_day_0_closed")
      1 ->  Analytics.track(context, "notif_onboarding_day_1_closed")
      2 ->  Analytics.track(context, "notif_onboarding_day_2_closed")
      3 ->  Analytics.track(context, "notif_onboarding_day_3_closed")
      4 ->  Analytics.track(context, "notif_onboarding_day_4_closed")
      5 ->  Analytics.track(context, "notif_onboarding_day_5_closed")
    }
  }

  companion object {
    const val NOTIFICATION_ONBOARDING_BASE_ID = 1000
    /**
     * Intent extra keys under which the sender puts values; the handlers above read them back with
     * matching defaults.
     */
    const val EXTRA_NOTIFICATION_ID = "extra_notification_id"
    const val EXTRA_NOTIFICATION_TITLE = "extra_notification_title"
    const val EXTRA_NOTIFICATION_DESCRIPTION = "extra_notification_description"
    const val EXTRA_NOTIFICATION_TYPE = "extra_notification_type"
    const val EXTRA_NOTIFICATION_ONBOARDING_INDEX = "extra_notification_onboarding_index"
    const val EXTRA_NOTIFICATION_TIME = "extra_notification_time"
    const val EXTRA_NOTIFICATION_IS_DELETE_INTENT = "extra_notification_is_delete_intent"

    /**
     * Values of the type extra that onReceive dispatches on; the two onboarding types share the
     * onboarding index extra.
     */
    const val NOTIFICATION_TYPE_NORMAL = 0
    const val NOTIFICATION_TYPE_ONBOARDING = 1
    const val NOTIFICATION_TYPE_ONBOARDING_DELETE = 2
  }
}
