/*
 * Builds today's agenda widget: a header tinted with the current day color, the weekday name drawn
 * as a bitmap in a custom font, a mood button, an add button and an entry list fed by
 * TodayRemoteViewsService. onUpdate works out the colors once, then builds RemoteViews for each
 * widget id, reads today's Day from Realm to choose the mood image, and finally tells the list to
 * reload its data. onEnabled and onDisabled schedule and cancel a daily broadcast; onReceive turns
 * that broadcast into onUpdate and also forwards list-click broadcasts to NewAndEditEntryActivity.
 */
package com.alrenex.writeaday.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews

import androidx.annotation.ColorInt

import com.alrenex.etils.etil.BitmapEtil
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.eui.ColorImageView
import com.alrenex.etils.eui.FontCacheEtil
import com.alrenex.etils.eui.FontTextView
import com.alrenex.etils.extensions.color
import com.alrenex.writeaday.Analytics
import com.alrenex.writeaday.DayThemeHelper
import com.alrenex.writeaday.LocaleHelper
import com.alrenex.writeaday.PendingIntentHelper
import com.alrenex.writeaday.R
import com.alrenex.writeaday.TextColorModel
import com.alrenex.writeaday.activities.NewAndEditEntryActivity
import com.alrenex.writeaday.entry.TextColorHelper
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.moods.Mood

import io.realm.Realm

import java.util.Calendar

import timber.log.Timber

/**
 * Implementation of App Widget functionality.
 */

class TodayAppWidgetProvider : AppWidgetProvider() {

  /**
   * The custom actions are handled first, and super then still dispatches the standard widget
   * broadcasts such as update, enable and disable.
   */
  override fun onReceive(context: Context, intent: Intent) {
    when (intent.action) {
      TODAY_WIDGET_ACTION_HANDLE_LIST_CLICK -> {
        // A missing EXTRA_ENTRY_ID (the list rows put the Int entry id) means the click should start
        // a new entry.
        if (intent.getIntExtra("EXTRA_ENTRY_ID", -1) == -1) {
          Timber.d("aa is null so starting new")
          // aa handle new entry
          val launchAppIntent = Intent(context, NewAndEditEntryActivity::class.java).apply {
            // A receiver is not an Activity context, so starting an activity from here needs
            // FLAG_ACTIVITY_NEW_TASK.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val extras = intent.extras
            if (extras != null) {
              putExtras(extras)
            }
          }
          context.startActivity(launchAppIntent)
        } else {
          // This branch builds the same intent as the new-entry branch; only the log line differs.
          // Because the extras are copied as they arrive, EXTRA_ENTRY_ID reaches the activity.
          Timber.d("aa not null so editing")
          val launchAppIntent = Intent(context, NewAndEditEntryActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val extras = intent.extras
            if (extras != null) {
              putExtras(extras)
            }
          }
          context.startActivity(launchAppIntent)
        }
      }
      TODAY_WIDGET_SCHEDULED_UPDATE -> {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val componentName = ComponentName(context, TodayAppWidgetProvider::class.java)
        // The alarm intent carries no widget ids, so every current id of this provider is fetched
        // before redrawing.
        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
        onUpdate(context, appWidgetManager, appWidgetIds)
      }
    }

    super.onReceive(context, intent)
  }

  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
    Timber.d("widget onUpdate ${appWidgetIds.size}")

    val themeColors: ThemeColors = getThemeColors(context)

    val dayKey = Day.getTodayDayKey()
    val dayOfWeekBackgroundColor = DayThemeHelper.getCurrentDayColor(context)
    // The text color is chosen once per update: the adaptive model derives it from the day
    // background color, while the other two models use fixed white or black.
    val dayOfWeekTextColor = when (TextColorModel.getCurrentModel()) {
      TextColorModel.ADAPTIVE -> TextColorHelper.getAdaptiveColor(dayOfWeekBackgroundColor)
      TextColorModel.WHITE -> context.color(R.color.white)
      TextColorModel.BLACK -> context.color(R.color.black)
    }

    // There may be multiple widgets active, so update all of them
    appWidgetIds.forEach { appWidgetId ->

      val views = RemoteViews(context.packageName, R.layout.todays_large_agenda_widget)

      // Update the background color
      views.setInt(
        R.id.today_widget_root_view,
        "setBackgroundColor",
        ColorEtil.applyAlpha(dayOfWeekBackgroundColor, 0.25f)
      )

      // The header gets the opaque day color, while the root above gets the same color at 0.25
      // alpha, so the header reads as a solid band over a tinted body.
      views.setInt(
        R.id.today_widget_header_section,
        "setBackgroundColor",
        dayOfWeekBackgroundColor
      )

      // A list-row template has to be FLAG_MUTABLE because each row's fill-in intent is merged
      // into it when tapped; an immutable template would not take the row's extras.
      val listClickTemplateIntent = PendingIntent.getActivity(
        context,
        0,
        Intent(context, NewAndEditEntryActivity::class.java),
        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
      )
      views.setPendingIntentTemplate(R.id.today_widget_entry_list, listClickTemplateIntent)

      val writePlusClickIntent = Intent(context, NewAndEditEntryActivity::class.java)
      writePlusClickIntent.putExtra("extra_from_today_widget", true)

      val writePlusPendingIntent = PendingIntent.getActivity(
        context,
        0,
        writePlusClickIntent,
        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
      )

      views.setOnClickPendingIntent(R.id.today_widget_item_plus_button, writePlusPendingIntent)

      // The weekday name follows LocaleHelper.locale rather than the device default. It is
      // rendered to a bitmap because RemoteViews cannot apply the custom font directly.
      val dayOfWeekName = Calendar.getInstance()
        .getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, LocaleHelper.locale)
      setDayOfWeekNameOnRemoteView(
        context,
        views,
        R.id.today_widget_day_of_week_name,
        dayOfWeekName,
        dayOfWeekTextColor
      )

      // Set the RemoteViewsService Intent to act as the adapter for the ListView
      val serviceIntent = Intent(context, TodayRemoteViewsService::class.java)

      // Add the app widget ID to the intent extras.
      serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
      // The day colors travel with the widget id in the service intent, so the list adapter
      // receives the same colors the header uses.
      serviceIntent.putExtra("day_of_week_color", dayOfWeekBackgroundColor)
      serviceIntent.putExtra("day_of_week_text_color", dayOfWeekTextColor)
      views.setRemoteAdapter(R.id.today_widget_entry_list, serviceIntent)

      views.setOnClickPendingIntent(
        R.id.today_widget_mood_plus_or_icon_button,
        PendingIntentHelper
          .getNewMoodActivityPendingIntent(context, dayKey)
      )

      // Set up launch app intent
      views.setOnClickPendingIntent(
        R.id.today_widget_header_section,
        PendingIntentHelper.getLaunchAppPendingIntentFromWidget(context)
      )

      // use closes the Realm instance once the block ends. If no Day exists yet for dayKey, the
      // mood button keeps the image and padding from the layout.
      Realm.getDefaultInstance().use { realm ->
        val day: Day? = Day.getDayForDayKey(realm, dayKey)
        if (day != null) {
          // The plus icon gets 9dp of padding and a mood icon gets 2dp, so a 26dp mood image
          // nearly fills the button while the plus sits smaller inside it.
          val padding = when (shouldShowMoodPlusIcon(day)) {
            true -> 9.dpToPx
            false -> 2.dpToPx
          }
          views.setViewPadding(
            R.id.today_widget_mood_plus_or_icon_button,
            padding,
            padding,
            padding,
            padding
          )
          views.setImageViewBitmap(
            R.id.today_widget_mood_plus_or_icon_button,
            getMoodPlusButtonOrIconBitmap(context, dayOfWeekTextColor, day)
          )
        }
      }

      // Instruct the widget manager to update the widget
      appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    // The list adapter is told to re-query its data for all ids only after every widget has been
    // pushed with its remote adapter.
    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.today_widget_entry_list)
  }

  override fun onEnabled(context: Context) {
    super.onEnabled(context)

    Analytics.track(context, "today_widget_enabled")
    startAlarmToUpdateWidgetEveryDay(context)
  }

  override fun onDisabled(context: Context) {
    super.onDisabled(context)

    Analytics.track(context, "today_widget_disabled")
    cancelAlarmToUpdateWidgetEveryDay(context)
  }

  /**
   * Builds an off-screen text view whose drawing cache is enabled, so that once the caller has
   * measured and laid it out, drawingCache yields the text as a bitmap.
   */
  private fun getCustomFontTextView(
    context: Context,
    text: String,
    px: Int,
    textColor: Int,
  ): FontTextView {
    val customFontTextView = FontTextView(context)
    customFontTextView.text = text
    customFontTextView.setTextColor(textColor)
    // Specify that the value passed in is in PX, since we are already converted from DP
    customFontTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
    customFontTextView.typeface = FontCacheEtil.get(
      context,
      FontCacheEtil.FontCode.JOST_SEMI_BOLD
    )
    customFontTextView.isDrawingCacheEnabled = true
    return customFontTextView
  }

  /**
   * A missing "pref_theme" reads as 0 and gives black; any other stored value gives white.
   */
  private fun getHeaderForegroundColor(
    white: Int,
    black: Int,
    preferences: SharedPreferences,
  ): Int {
    val theme = preferences.getInt("pref_theme", 0)
    return when (theme) {
      0 -> black
      else -> white
    }
  }

  /**
   * The first trigger is today's midnight with milliseconds left as they were, then it repeats
   * every INTERVAL_DAY. The request code 0 and the action must stay the same as in
   * cancelAlarmToUpdateWidgetEveryDay.
   */
  private fun startAlarmToUpdateWidgetEveryDay(context: Context) {
    val alarmManager =
      context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val calendar = Calendar.getInstance()
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0

    val intent = Intent(context, TodayAppWidgetProvider::class.java)
    intent.action = TODAY_WIDGET_SCHEDULED_UPDATE
    val alarmIntent = PendingIntent.getBroadcast(
      context,
      0,
      intent,
      PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )
    alarmManager.setRepeating(
      AlarmManager.RTC_WAKEUP,
      calendar.timeInMillis,
      AlarmManager.INTERVAL_DAY,
      alarmIntent
    )
  }

  /**
   * The same component, action and request code produce a matching PendingIntent, which
   * AlarmManager.cancel needs in order to find the scheduled alarm.
   */
  private fun cancelAlarmToUpdateWidgetEveryDay(context: Context) {
    val alarmManager =
      context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val intent = Intent(context, TodayAppWidgetProvider::class.java)
    intent.action = TODAY_WIDGET_SCHEDULED_UPDATE
    val pendingIntent = PendingIntent.getBroadcast(
      context,
      0,
      intent,
      PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )
    alarmManager.cancel(pendingIntent)
  }

  /**
   * A single TypedValue is reused across all four lookups, so each data value has to be read
   * before the next resolveAttribute overwrites it.
   */
  private fun getThemeColors(context: Context): ThemeColors {
    val typedValue = TypedValue()
    val theme = context.getTheme()
    theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
    @ColorInt val primaryColor: Int = typedValue.data

    theme.resolveAttribute(R.attr.colorSurface, typedValue, true)
    @ColorInt val background: Int = typedValue.data

    theme.resolveAttribute(android.R.attr.colorSecondary, typedValue, true)
    @ColorInt val secondaryColor: Int = typedValue.data

    theme.resolveAttribute(android.R.attr.colorAccent, typedValue, true)
    @ColorInt val accentColor: Int = typedValue.data

    return ThemeColors(primaryColor, background, secondaryColor, accentColor)
  }

  /**
   * The view is measured with an unspecified width and an exact 34dp height, then laid out to
   * exactly that size. This lets 20dp text sit inside a 34dp-tall bitmap that is as wide as the
   * text needs.
   */
  private fun setDayOfWeekNameOnRemoteView(
    context: Context,
    views: RemoteViews,
    viewId: Int,
    text: String,
    @ColorInt dayOfWeekTextColor: Int,
  ) {
    // Needed to render a custom font for text on a remoteViews
    val fontTextView = getCustomFontTextView(context, text, Etil.dpToPx(20), dayOfWeekTextColor)
    val heightPx = 34.dpToPx
    fontTextView.measure(
      View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
      View.MeasureSpec.makeMeasureSpec(heightPx, View.MeasureSpec.EXACTLY)
    )
    fontTextView.layout(0, 0, fontTextView.measuredWidth, heightPx)
    val drawingCache = fontTextView.drawingCache

    views.setImageViewBitmap(viewId, drawingCache)
  }

  private fun getMoodPlusButtonOrIconBitmap(
    context: Context,
    @ColorInt dayOfWeekTextColor: Int,
    day: Day,
  ): Bitmap {
    // An unset mood shows a plus icon tinted with the header text color; any set mood shows that
    // mood's own icon.
    return if (shouldShowMoodPlusIcon(day)) {
      getMoodPlusIconBitmap(context, dayOfWeekTextColor)
    } else {
      getMoodIconBitmap(context, day)
    }
  }

  private fun shouldShowMoodPlusIcon(day: Day): Boolean {
    val moodCode = getMoodCode(day)
    return moodCode == Mood.MoodCode.UNSET
  }

  private fun getMoodIconBitmap(context: Context, day: Day): Bitmap {
    val moodCode = getMoodCode(day)
    val drawable = Mood.getMoodIconDrawable(context, moodCode)
    // The drawable is rasterized at 26dp by 26dp to fit inside the button's 2dp padding.
    return BitmapEtil.drawableToBitmap(drawable, 26.dpToPx, 26.dpToPx)
  }

  /**
   * A null or empty mood string counts as UNSET. Any other string goes through MoodCode.valueOf,
   * which throws IllegalArgumentException when it matches no enum name.
   */
  private fun getMoodCode(day: Day): Mood.MoodCode {
    return if (day.getMoodCodeString().isNullOrEmpty()) {
      Mood.MoodCode.UNSET
    } else {
      Mood.MoodCode.valueOf(day.getMoodCodeString())
    }
  }

  /**
   * The view is laid out at a fixed 28dp square without a measure pass, then tinted before its
   * drawing cache is returned as the bitmap.
   */
  private fun getMoodPlusIconBitmap(context: Context, @ColorInt dayOfWeekTextColor: Int): Bitmap {
    val colorImageView = ColorImageView(context)
    colorImageView.setImageResource(R.drawable.ic_plus)
    colorImageView.isDrawingCacheEnabled = true
    colorImageView.setCustomColor(dayOfWeekTextColor)
    val widthPx = 28.dpToPx
    val heightPx = 28.dpToPx
    colorImageView.layout(0, 0, widthPx, heightPx)
    return colorImageView.drawingCache
  }

  companion object {
    /**
     * The scheduled-update action is shared between the alarm PendingIntents and onReceive, so
     * both must use this same constant.
     */
    const val TODAY_WIDGET_ACTION_HANDLE_LIST_CLICK =
      "today_widget_action_handle_list_click"
    const val TODAY_WIDGET_SCHEDULED_UPDATE =
      "today_widget_scheduled_update"

  }
}
