/*
 * Puts a "new entry" shortcut on the home screen that shows a day-of-week icon and opens
 * NewAndEditEntryActivity when tapped. The icon comes from one of two drawable arrays, indexed by
 * the value that DateEtil reports for today. onEnabled and onDisabled start and stop a daily
 * repeating broadcast tagged NEW_ENTRY_WIDGET_SCHEDULED_UPDATE. onReceive turns that broadcast
 * into an onUpdate over every current widget id, so the icon follows the calendar day. updateIcon
 * redraws a single widget with a chosen icon set.
 */
package com.alrenex.writeaday.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.widget.RemoteViews

import com.alrenex.etils.etil.DateEtil
import com.alrenex.writeaday.Analytics
import com.alrenex.writeaday.R
import com.alrenex.writeaday.activities.NewAndEditEntryActivity

import timber.log.Timber

import java.util.Calendar

/**
 * Implementation of App Widget functionality.
 */
class NewEntryAppWidgetProvider : AppWidgetProvider() {

  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {

    Timber.d("widget onUpdate " + appWidgetIds.size)

    // The widget count is part of the event name, so three placed widgets log
    // "new_entry_widget_count_3".
    Analytics.track(context, "new_entry_widget_count_" + appWidgetIds.size)

    // Perform this loop procedure for each App Widget that belongs to this provider
    for (appWidgetId in appWidgetIds) {

      // Construct the RemoteViews object
      val views = getRemoteViews(context)

      // Update every widget of this provider with the RemoteViews
      appWidgetManager.updateAppWidget(ComponentName(context, NewEntryAppWidgetProvider::class.java), views)
    }
  }

  /**
   * The framework calls this when the first instance of this widget is placed, so only one daily
   * alarm is scheduled however many instances follow.
   */
  override fun onEnabled(context: Context) {
    super.onEnabled(context)
    Analytics.track(context, "new_entry_widget_enabled")
    startAlarmToUpdateWidgetEveryDay(context)
  }

  /**
   * This runs when the last instance is removed, so the alarm lasts exactly as long as at least
   * one widget exists.
   */
  override fun onDisabled(context: Context) {
    super.onDisabled(context)
    Analytics.track(context, "new_entry_widget_disabled")
    cancelAlarmToUpdateWidgetEveryDay(context)
  }

  override fun onReceive(context: Context, intent: Intent) {

    // The alarm intent carries no widget ids, so the current ids are looked up here before
    // onUpdate runs. Every other action falls through to super, which dispatches the standard
    // widget broadcasts.
    if (intent.action == NEW_ENTRY_WIDGET_SCHEDULED_UPDATE) {
      val appWidgetManager = AppWidgetManager.getInstance(context)
      val componentName = ComponentName(context, NewEntryAppWidgetProvider::class.java)
      val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
      onUpdate(context, appWidgetManager, appWidgetIds)
    }

    super.onReceive(context, intent)
  }

  private fun startAlarmToUpdateWidgetEveryDay(context: Context) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val calendar = Calendar.getInstance()
    // Hour, minute and second are cleared, but milliseconds are not, so the first trigger lands
    // within a second of today's midnight and repeats every INTERVAL_DAY after that.
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)

    val intent = Intent(context, NewEntryAppWidgetProvider::class.java)
    intent.action = NEW_ENTRY_WIDGET_SCHEDULED_UPDATE
    val alarmIntent = PendingIntent.getBroadcast(context, 0, intent,
                                                 PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis,
                              AlarmManager.INTERVAL_DAY, alarmIntent)
  }

  /**
   * The intent is rebuilt with the same component, action and request code 0 as in
   * startAlarmToUpdateWidgetEveryDay. The PendingIntent therefore matches the scheduled one, which
   * is what AlarmManager.cancel needs.
   */
  private fun cancelAlarmToUpdateWidgetEveryDay(context: Context) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val intent = Intent(context, NewEntryAppWidgetProvider::class.java)
    intent.action = NEW_ENTRY_WIDGET_SCHEDULED_UPDATE
    val pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                                                   PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    alarmManager.cancel(pendingIntent)
  }

  companion object {

    const val NEW_ENTRY_WIDGET_SCHEDULED_UPDATE = "new_entry_widget_scheduled_update"

    /**
     * The default icon value of 2 selects the circle drawables; onUpdate always goes through this
     * overload.
     */
    private fun getRemoteViews(context: Context): RemoteViews {
      return getRemoteViews(context, 2)
    }

    private fun getRemoteViews(context: Context, icon: Int): RemoteViews {
      val resources = context.resources

      val views = RemoteViews(context.packageName, R.layout.new_entry_widget)

      val themeIcons = resources.obtainTypedArray(R.array.widget_journal_drawables)
      val widgetIcons = resources.obtainTypedArray(R.array.widget_circle_drawables)

      // 1 selects the journal icons, anything else the circle icons
      val typedArray =
        if (icon == 1) themeIcons else widgetIcons

      // The index is the value from DateEtil.getDayOfWeekNormalized. If the array has no resource
      // at that index, the resId falls back to -1.
      val resId = typedArray.getResourceId(DateEtil.getDayOfWeekNormalized(), -1)
      val bitmap = BitmapFactory.decodeResource(resources, resId)

      // Both arrays are recycled only after the resource id has been read, because a recycled
      // TypedArray can no longer be queried.
      themeIcons.recycle()
      widgetIcons.recycle()

      views.setImageViewBitmap(R.id.new_entry_widget_circle_gradient, bitmap)

      val listFilterClickIntent = Intent(context, NewAndEditEntryActivity::class.java)
      listFilterClickIntent.putExtra("extra_from_new_entry_widget", true)
      // FLAG_IMMUTABLE fits here because nothing fills in this intent. Its extra
      // "extra_from_new_entry_widget" travels unchanged to the activity.
      val pendingIntent =
        PendingIntent.getActivity(context, 0, listFilterClickIntent,
                                  PendingIntent.FLAG_IMMUTABLE)
      if (pendingIntent != null) {
        views.setOnClickPendingIntent(R.id.new_entry_widget_root_view, pendingIntent)
      }

      return views
    }

    /**
     * Redraws only the widget with the given id: a newIcon of 1 picks the journal drawables and
     * any other value picks the circle drawables. The next onUpdate for that widget goes back to
     * the circle set.
     */
    @JvmStatic
    fun updateIcon(context: Context, id: Int, newIcon: Int) {
      val appWidgetManager = AppWidgetManager.getInstance(context)
      appWidgetManager.updateAppWidget(id, getRemoteViews(context, newIcon))
    }
  }
}
