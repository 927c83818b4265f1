/*
 * Refreshes the widgets of a given provider class and renders styled text to bitmaps for them.
 * Each refresh is an explicit ACTION_APPWIDGET_UPDATE broadcast carrying the provider's current
 * widget ids. It can be repeated on the main looper or scheduled daily through AlarmManager. The
 * alarm start and cancel methods build matching PendingIntents, so a cancel only stops an alarm
 * started with the same provider class and action string.
 */
package com.alrenex.etils

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import com.alrenex.etils.eui.FontCacheEtil
import com.alrenex.etils.eui.FontTextView
import java.util.Calendar

object WidgetEtil {

  /** Updates all widgets now, then again after 3 and after 6 seconds */
  fun updateAllWidgetsFirestore(context: Context, providerClass: Class<*>) {
    // Each delayed repeat re-reads the widget ids when it runs, so widgets added in the meantime
    // are included.
    updateAllWidgets(context, providerClass)

    val first_seconds = 3

    Handler(Looper.getMainLooper()).postDelayed(
      { updateAllWidgets(context, providerClass) },
      (first_seconds * 1000).toLong()
    )

    val second_seconds = 6

    Handler(Looper.getMainLooper()).postDelayed(
      { updateAllWidgets(context, providerClass) },
      (second_seconds * 1000).toLong()
    )
  }

  /**
   * Sends an explicit broadcast to the provider so its update handling runs for every widget id
   * currently placed; with no widgets the id array is empty and the broadcast still goes out.
   */
  fun updateAllWidgets(context: Context, providerClass: Class<*>) {
    val widgetIds = getAppWidgets(context, providerClass)

    val intent = Intent(context, providerClass)
    intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
    context.sendBroadcast(intent)
  }

  private fun getAppWidgets(context: Context, appWidgetProvider: Class<*>): IntArray {
    val appWidgetManager = AppWidgetManager.getInstance(context)

    val widgetComp = ComponentName(context, appWidgetProvider)
    return appWidgetManager.getAppWidgetIds(widgetComp)
  }

  /**
   * Tells the collection adapter behind viewId in that widget to reload its data.
   */
  fun notifyAppWidgetsListUpdate(context: Context, appWidgetId: Int, viewId: Int) {
    val widgetManager = AppWidgetManager.getInstance(context)
    widgetManager.notifyAppWidgetViewDataChanged(appWidgetId, viewId)
  }

  fun cancelAlarmUpdateWidget(context: Context, appWidgetProviderClass: Class<*>, intentActionCode: String) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    val intent = Intent(context, appWidgetProviderClass)
    intent.action = intentActionCode

    // Request code 0, the provider component and the action must equal those used in
    // startAlarmUpdateWidget, since PendingIntent matching compares them but ignores extras;
    // otherwise no alarm is found to cancel.
    val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    alarmManager.cancel(pendingIntent)
  }

  /**
   * Uses an AlarmManager to send the given action to the widget provider every day, starting at midnight.
   */
  fun startAlarmUpdateWidget(context: Context, appWidgetProviderClass: Class<*>, intentActionCode: String) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    // Set the alarm to start at 12:00 AM
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)

    val alarmTimeAtUTC = calendar.timeInMillis

    val intent = Intent(context, appWidgetProviderClass)
    intent.action = intentActionCode

    // Reusing the same request code and action replaces any earlier alarm for this provider and
    // action instead of adding a second one.
    val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    // Repeat the alarm every 24 hours
    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTimeAtUTC, AlarmManager.INTERVAL_DAY, pendingIntent)
  }

  fun getCustomFontBitmap(context: Context, text: String, textSize: Int, textColor: Int, fontCode: FontCacheEtil.FontCode): Bitmap {
    // UNSPECIFIED specs let the view take the natural size of the text, so the bitmap is exactly
    // as large as the rendered text.
    val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

    val textView = FontTextView(context)
    textView.text = text
    textView.setTextColor(textColor)
    // The TextView textSize setter takes scaled pixels, so the int is treated as sp, not px.
    textView.textSize = textSize.toFloat()
    textView.typeface = FontCacheEtil.get(context, fontCode)

    textView.isDrawingCacheEnabled = true
    textView.measure(widthMeasureSpec, heightMeasureSpec)
    textView.layout(0, 0, textView.measuredWidth, textView.measuredHeight)

    return textView.drawingCache
  }
}
